/*
 * Shows a welfare center screen built from one WelfareCenterResult passed in through the fragment
 * arguments. onAttach takes the host context as both the scroll listener and the task callback.
 * onCreate reads the result and the host's "fromTag". onCreateView builds the views and wires
 * them, and onActivityCreated fills the store, novice and daily task layouts from the result.
 * Afterwards the host calls the public update methods to refresh single parts, so onAttach must
 * run before initView because the callback is asserted non-null there.
 */
package com.daltedex.literaturemodule.reward.welfare

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.DailyTasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResult
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseFragment
import com.daltedex.literaturemodule.reward.interfaces.IScrollChangeListener
import com.daltedex.literaturemodule.reward.interfaces.ITaskCallback
import com.daltedex.literaturemodule.reward.view.DailyTaskLayout
import com.daltedex.literaturemodule.reward.view.NoviceTaskLayout
import com.daltedex.literaturemodule.reward.view.PointsStoreLayout

class WelfareCenterFragment : BaseFragment(), View.OnClickListener {
    private var mWelfareResult: WelfareCenterResult? = null
    private var mCurrentView: TextView? = null
    private var mStoreView: PointsStoreLayout? = null
    private var mNoviceTaskLayout: NoviceTaskLayout? = null
    private var mDailyTaskLayout: DailyTaskLayout? = null
    private lateinit var mBtnSignIn: ImageView
    private var mScrollChangeListener: IScrollChangeListener? = null
    private var mTaskCallback: ITaskCallback? = null
    /**
     * Stays -1 when the host intent has no "fromTag" extra; initView copies it into all three
     * child layouts so they share one value.
     */
    private var mFromTag = -1

    private var mNestedScrollView: NestedScrollView? = null

    private var mNoLoginView: LinearLayout? = null
    private var mLoginView: LinearLayout? = null
    private var mLoginBt: ImageView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Only newInstance sets these arguments; with no arguments bundle the result stays
            // null and every bind method below returns early.
            mWelfareResult = it.getSerializable(ARG_PARAM) as WelfareCenterResult
        }

        activity?.also {
            // Read in onCreate so it is ready before onCreateView passes it to the layouts.
            mFromTag = it.intent.getIntExtra("fromTag", -1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.frag_welfare_center, container, false)
        initView(rootView)
        return rootView
    }

    fun initView(view: View) {

        mNestedScrollView = view.findViewById(R.id.nestedscrollview)
        mLoginView = view.findViewById(R.id.welfare_login_view)
        mNoLoginView = view.findViewById(R.id.welfare_no_login_view)
        mLoginBt = view.findViewById(R.id.login_bt)
        mLoginBt?.setOnClickListener(this)

        mCurrentView = view.findViewById(R.id.tv_current_points)
        mCurrentView?.text = mWelfareResult?.currentPoints.toString()

        // Only the vertical offset is forwarded, so the host can react to scrolling without owning
        // the scroll view.
        mNestedScrollView?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                mScrollChangeListener?.onScrollChange(scrollY)
            }
        })


        // Login state is read once while the view is built, and exactly one of the two containers
        // is left visible.
        if (AccountUtil.isLogged()) {
            mLoginView?.visibility = View.VISIBLE
            mNoLoginView?.visibility = View.GONE
        } else {
            mLoginView?.visibility = View.GONE
            mNoLoginView?.visibility = View.VISIBLE
        }

        mStoreView = view.findViewById(R.id.store_view)
        mStoreView?.mFromTag = mFromTag

        mNoviceTaskLayout = view.findViewById(R.id.novice_task_layout)
        mNoviceTaskLayout?.mFromTag = mFromTag

        mDailyTaskLayout = view.findViewById(R.id.daily_task_layout)
        mDailyTaskLayout?.mFromTag = mFromTag

        // onAttach runs before onCreateView and sets mTaskCallback, so the assertion holds
        // whenever the host implements ITaskCallback.
        setDailyTaskCallback(mTaskCallback!!)
        setNoviceTaskCallback(mTaskCallback!!)

        mBtnSignIn = view.findViewById(R.id.iv_sign_in)
    }

    private fun setNoviceTaskCallback(callback: ITaskCallback) {
        mNoviceTaskLayout?.setGainPointsCallback(callback)
    }

    private fun setDailyTaskCallback(callback: ITaskCallback) {
        mDailyTaskLayout?.setTaskCallback(callback)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.act_back -> {
                activity?.finish()
            }
            R.id.login_bt -> {
                IntentHelper.toLogin(v.context)
                Stat.record("path_reward_v3", "key_welfare_center_login_immediately", "click")
            }
        }
    }

    /**
     * Runs after onCreateView, so the layouts found in initView exist before data is bound; each
     * section whose data is missing is skipped on its own.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindPointsStore()
        bindRedeemTask()
        bindNewUserTasks()
        bindDailyTasks()
    }

    private fun bindPointsStore() {
        val pointsStoreInfoList = mWelfareResult?.pointsStoreInfo ?: return
        mStoreView?.updateView(pointsStoreInfoList)
    }

    private fun bindRedeemTask() {

    }

    private fun bindNewUserTasks() {
        val newUserTaskList = mWelfareResult?.taskDetails?.newUserTasks ?: return
        mNoviceTaskLayout?.updateView(newUserTaskList)
    }

    private fun bindDailyTasks() {
        val dailyTasks = mWelfareResult?.taskDetails?.dailyTasks
        // A missing flag counts as not signed in, and the sign-in view is updated even when
        // dailyTasks is null.
        val isSignInToday = mWelfareResult?.isSignInToday ?: false
        mDailyTaskLayout?.updateSignInView(isSignInToday)
        // The same daily task data feeds both the video view and the reading view.
        dailyTasks?.let {
            mDailyTaskLayout?.updateVideoTaskView(it)
            mDailyTaskLayout?.updateReadingTaskView(it)
        }
    }

    /**
     * 更新当前积分显示
     */
    fun updateCurrentView(currentCount: Int) {
        // Replaces the value that initView first set from the result's currentPoints.
        mCurrentView?.text = currentCount.toString()
    }

    /**
     * 签到成功，更新UI
     */
    fun updateSignInView() {
        // Always passes true, so this path only moves the sign-in view into its signed-in state.
        mDailyTaskLayout?.updateSignInView(true)
    }

    /**
     * 阅读计时任务领取成功
     */
    fun updateReadingGo(dailyTask: DailyTasksBean) {
        mDailyTaskLayout?.updateDailyReadingGo(dailyTask)
    }

    /**
     * 视频观看成功，更新item
     */
    fun updateVideoTaskView(videoSeek: Int) {
        mDailyTaskLayout?.updateVideoTaskView(videoSeek)
    }

    /**
     * 领取新手item金币以后，删除item
     */
    fun removeNoviceTaskItemView(newTaskList: java.util.ArrayList<TasksBean>) {
        // Removal is done by rebinding the whole list, so the caller must pass the list with the
        // claimed task already taken out.
        mNoviceTaskLayout?.updateView(newTaskList)
    }

    /**
     * Delegates exactly as removeNoviceTaskItemView does; both rebuild the novice view from the
     * given list.
     */
    fun updateNewUserTasksUI(newTaskList: java.util.ArrayList<TasksBean>) {
        mNoviceTaskLayout?.updateView(newTaskList)
    }


    companion object {
        /**
         * The same key is written by newInstance and read back in onCreate.
         */
        private const val ARG_PARAM = "key_welfare_result"

        @JvmStatic
        fun newInstance(welfareCenterResult: WelfareCenterResult) =
                WelfareCenterFragment().apply {
                    // The result goes into the arguments bundle, which the framework keeps when it
                    // recreates the fragment.
                    arguments = Bundle().apply {
                        putSerializable(ARG_PARAM, welfareCenterResult)
                    }
                }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts use the same context, so the host must implement IScrollChangeListener and
        // ITaskCallback or a ClassCastException is thrown here.
        mScrollChangeListener = context as IScrollChangeListener
        mTaskCallback = context as ITaskCallback
    }

}
