/*
 * Runs the welfare center screen: it loads task data through the presenter, swaps loading, error
 * or content fragments into one container, and turns taps on sign-in, novice, daily reading and
 * video-ad tasks into presenter calls. A task usually moves in steps: changeTaskStatus with
 * "finish_task" leads to onFinishTaskSuccess, which for ad tasks sends "get_reward".
 * onGetRewardSuccess then refreshes points and shows a gain dialog, and for NORMAL_TASK it also
 * sends "reset". Data handed between these callbacks lives in fields set by the preceding click,
 * so the callbacks rely on that click having happened. onRestart picks up flows that left the
 * screen for login or permission settings.
 */
package com.daltedex.literaturemodule.reward.welfare

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.account.IAccountListener
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAdAutoSignHelper
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAdWelfareCenter
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil
import com.daltedex.literaturemodule.data.net.module.reward.welfare.ChangeTaskStatusResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResult
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.reward.dialog.GainPointsDialogFragment
import com.daltedex.literaturemodule.reward.dialog.SignInDialogFragment
import com.daltedex.literaturemodule.reward.interfaces.IScrollChangeListener
import com.daltedex.literaturemodule.reward.interfaces.ITaskCallback
import com.daltedex.literaturemodule.reward.interfaces.IVideoAdCallback
import com.daltedex.literaturemodule.reward.view.GuidanceView
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.FragmentUtil
import com.daltedex.literaturemodule.utils.ToastUtil
import com.daltedex.permission.utils.callershow.CallerShowUtils
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

/**
 * 福利中心Activity
 * */
class WelfareCenterActivity : BaseActivity(), WelfareCenterContract.View, View.OnClickListener,
    RetryListener, IScrollChangeListener, ITaskCallback, IVideoAdCallback {
    /**
     * Task-type tags passed as the third argument of changeTaskStatus; the success callbacks
     * receive the same tag back and branch on it.
     */
    companion object {
        private const val TAG = "WelfareCenterActivity"
        private const val EXTRA_TASK = "extra_task"
        private const val NORMAL_TASK="normal_task"
        private const val DAILY_TASK="daily_task"
        private const val NEW_USER_TASK ="new_user_task"
        private const val LOG_IN_REQUEST_CODE = 1_0000
    }

    /**
     * Assigned only in setPresenter; every use goes through ?., so calls made before assignment do
     * nothing.
     */
    internal var mPresenter: WelfareCenterContract.Presenter? = null

    /**
     * Latest welfare data; the callbacks change its task lists in place (removing novice items,
     * setting statuses) before pushing them to the fragment and RewardTaskManager.
     */
    private var mResult: WelfareCenterResult? = null

    private var mWelfareCenterFragment: WelfareCenterFragment? = null

    private var mTitleBar: ConstraintLayout? = null
    private var mTvTitleBar: TextView? = null
    private var mBackImageView: ImageView? = null

    /**
     * Set when the screen is left for login or permission settings; onRestart acts on them and
     * clears them.
     */
    private var mHasToLogIn = false
    private var mHasToPermission = false

    /**
     * Title-bar state for changeTitle: mStatusBarDark is true once the dark back icon and #313131
     * title text are shown.
     */
    private var mNeedChangeTitle = true
    private var mStatusBarDark = false

    private var mGuidanceView: View? = null

    /**
     * Novice task whose "finish_task" result is pending; onFinishTaskSuccess sets its status to 1.
     */
    private var mNewUserTask: TasksBean? = null
    //记录每日任务未完成已完成的id数组
    private var mDailyTaskUnFinishIds: ArrayList<Int>? = null
    /**
     * Ids whose reward can be claimed; onGetRewardSuccess dereferences it with !!, so
     * changeDailyTaskStatus must have run before a DAILY_TASK reward arrives.
     */
    private var mDailyTaskUnclaimedIds: ArrayList<Int>? = null

    /**
     * Video-ad task chosen in clickVideoAds; onVideoComplete, the NORMAL_TASK branches and
     * onResetTaskSuccess all act on it.
     */
    private var mNormalTask: TasksBean? = null

    private var mCommercialRewardAdWelfareCenter:CommercialRewardAdWelfareCenter?=null
    //新手任务领取奖励用
    private var mGetRewardIndex = 0

    //领取的奖励金币数
    private var mRewardNum = 0
    /**
     * Extra sign-in video task chosen in clickExtraVideoAd; its rewardNum becomes the dialog
     * amount for EXTRA_TASK.
     */
    private var mSignAdVideoTask: TasksBean? = null

    override fun isDefaultStyle(): Boolean {
        return false
    }


    /**
     * The layout is set first because initImmersionBar and initView look up views by id. The
     * presenter object is not kept here; mPresenter is filled only through setPresenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_welfare_center)
        initImmersionBar()
        initView()
        WelfareCenterPresenter(this, SchedulerProvider.getInst())
        mCommercialRewardAdWelfareCenter = CommercialRewardAdWelfareCenter(this,this)
        // Paired with unregisterListener in onDestroy; a successful login reloads the task center.
        AccountUtil.registerListener(mLoginListener)

        if (!AccountUtil.isLogged() && AdIntervalUtil.isDirectGotoLogin()) IntentHelper.toLogin(this)
    }

    /**
     * Runs when coming back from another screen. The permission flag is cleared only once all
     * permissions are allowed, so a refused permission leaves it set for the next restart.
     */
    override fun onRestart() {
        super.onRestart()
        if (CallerShowUtils.allPermissionAllow(this) && mHasToPermission) {
            mNewUserTask?.let {
                // Only a novice task with jumpTag 3 that is still status 0 gets finished here.
                if (it.jumpTag == 3 && it.taskStatus == 0) {
                    //获取权限成功
                    val ids = IntArray(1).apply { this[0] = it.id }
                    mPresenter?.changeTaskStatus(ids, "finish_task", NEW_USER_TASK)
                }
            }
            mHasToPermission = false
        }

        // Completes the sign-in that clickSignIn postponed by sending the user to login.
        if (AccountUtil.isLogged() && mHasToLogIn) {
            mPresenter?.signIn()
            mHasToLogIn = false
        }
    }

    /**
     * Points may have changed on other screens, so the view is refreshed from UserManager each
     * time.
     */
    override fun onResume() {
        super.onResume()
        mWelfareCenterFragment?.apply {
            updateCurrentView(UserManager.getUserPoints())
        }
    }

    private fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.title_bar_rel).transparentStatusBar().init()
    }


    override fun setPresenter(presenter: WelfareCenterContract.Presenter) {
        this.mPresenter = presenter
        mPresenter?.subscribe()
    }


    /**
     * The error page switched the status bar to dark icons; retry restores the white style while
     * data reloads.
     */
    override fun retry() {
        mPresenter?.subscribe()
        setStatusBarMode(false)
    }

    /**
     * While the guidance overlay is visible, any key press only hides it and is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (mGuidanceView != null&& mGuidanceView?.visibility == View.VISIBLE){
            mGuidanceView?.visibility = View.GONE
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The shown flag is stored only when pointsStoreInfo exists, so without it the guidance
     * appears again on the next load. The stub is inflated once and the view reused.
     */
    private fun showGuidance(){
        if (!SPUtil.inst!!.getBoolean("reward_guidance_show",false)){
            mGuidanceView = mGuidanceView ?: findViewById<ViewStub>(R.id.guidance_view_stub).inflate()
            mGuidanceView?.apply {
                visibility = View.VISIBLE
                val guidanceView = findViewById<GuidanceView>(R.id.guide_view)
                if (mResult!=null&&mResult!!.pointsStoreInfo!=null){
                    val data = mResult!!.pointsStoreInfo
                    guidanceView.updateView(data)
                    SPUtil.inst!!.putBoolean("reward_guidance_show",true)
                }
            }
            Stat.record("path_reward_v3", "key_welfare_center_guidance", "show")
        }
    }

    //region Contract View implement.
    override fun onFetching() {
        // Called before a fetch; the loading page takes the same container the result or error
        // page later replaces.
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_welfare_center_container, LoadingFragment.newInstance())
    }

    /**
     * Each successful fetch builds a new fragment, replacing the old one, and resyncs points, the
     * sign-in mark and RewardTaskManager from the result.
     */
    override fun onFetchTaskCenterSuccess(welfareCenterResult: WelfareCenterResult) {
        if (isFinishing) return
        mResult = welfareCenterResult
        mWelfareCenterFragment = WelfareCenterFragment.newInstance(welfareCenterResult)
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_welfare_center_container, mWelfareCenterFragment!!)
        mResult?.apply {
            if (isLogin && isSignInToday) UserManager.setSignIn()
        }

        mResult?.let {
            if (it.isLogin) {
                Stat.record("path_reward_v3", "key_welfare_center_login", "show")
            }
        }

        Stat.record("path_reward_v3", "key_welfare_center_all", "show")

        // currentPoints is converted with toInt before storing.
        UserManager.setUserPoints(welfareCenterResult.currentPoints.toInt())
        showGuidance()
        updateRewardTaskManagerData()
    }

    /**
     * Marks this novice task as pending and asks the server to finish it; onFinishTaskSuccess then
     * flips its status.
     */
    override fun finishFirstRead10Min(firstRead: TasksBean) {
        mNewUserTask = firstRead
        val ids = IntArray(1).apply { this[0] = firstRead.id }
        mPresenter?.changeTaskStatus(ids, "finish_task", NEW_USER_TASK)
    }

    override fun finishFirstAddBook2SelfTask(addShelf: TasksBean) {
        mNewUserTask = addShelf
        val ids = IntArray(1).apply { this[0] = addShelf.id }
        mPresenter?.changeTaskStatus(ids, "finish_task", NEW_USER_TASK)
    }

    //领金币成功回调
    override fun onGetRewardSuccess(changeTaskStatusResult: ChangeTaskStatusResult, taskType: String) {
        // reset is true only for EXTRA_TASK and is passed to the gain dialog.
        var reset = false
        when (taskType) {
            NEW_USER_TASK -> {
                val list = mResult?.taskDetails?.newUserTasks
                if (list != null) {
                    // mGetRewardIndex comes from clickGetNewTaskReward; the bounds check skips
                    // removal if the list shrank meanwhile.
                    if (mGetRewardIndex < list.size) list.removeAt(mGetRewardIndex)
                    mWelfareCenterFragment?.removeNoviceTaskItemView(list)
                }
            }
            DAILY_TASK -> {
                val dailyTasks = mResult?.taskDetails?.dailyTasks
                val tasks = dailyTasks?.readingTask?.tasks
                // Sums rewards of tasks whose ids are unclaimed and marks them status 2; e.g.
                // unclaimed ids 3 and 5 with rewards 10 and 20 give mRewardNum 30.
                var rewardNum = 0
                if (tasks != null) {
                    for (task in tasks) {
                        if (mDailyTaskUnclaimedIds!!.contains(task.id)){
                            rewardNum += task.rewardNum
                            task.taskStatus = 2
                        }
                    }
                }
                mDailyTaskUnclaimedIds!!.clear()
                mRewardNum = rewardNum
                if (dailyTasks != null) {
                    mWelfareCenterFragment?.updateReadingGo(dailyTasks)
                }
            }
            EXTRA_TASK -> {
                mRewardNum = mSignAdVideoTask?.rewardNum ?: 0
                Log.d(TAG,"SignAdVideoTask-> $mSignAdVideoTask  ->RewardNum-> $mRewardNum")
                reset = true
            }
            // mRewardNum was already set in clickVideoAds; the reset request makes the video task
            // repeatable and leads to onResetTaskSuccess.
            NORMAL_TASK -> {
                val ids = IntArray(1).apply { this[0] = mNormalTask!!.id }
                mPresenter?.changeTaskStatus(ids, "reset", NORMAL_TASK)

            }
        }

        //刷新当前金币
        val currentPoints = changeTaskStatusResult.currentPoints
        UserManager.setUserPoints(currentPoints)
        mWelfareCenterFragment?.updateCurrentView(currentPoints)
        // The dialog shows mRewardNum, which each branch or the preceding click has set.
        GainPointsDialogFragment.newInstance(mRewardNum,reset).show(supportFragmentManager, "GainPointsDialogFragment")
        updateRewardTaskManagerData()
    }

    /**
     * Keeps RewardTaskManager in step with the in-place changes made to mResult.
     */
    private fun updateRewardTaskManagerData(){
        mResult?.let {
            RewardTaskManager.updateTaskData(it.taskDetails)
        }
    }


    override fun onGetRewardFailed() {
        //领金币失败
    }

    override fun onFinishTaskSuccess(changeTaskStatusResult: ChangeTaskStatusResult, taskType: String) {
        when (taskType) {
            NEW_USER_TASK -> {
                val list = mResult?.taskDetails?.newUserTasks
                if (list != null) {
                    mNewUserTask?.apply {
                        taskStatus = 1
                    }
                    mWelfareCenterFragment?.updateNewUserTasksUI(list)
                }
            }
            DAILY_TASK -> {
                // Newly finished daily tasks become claimable, so a later DAILY_TASK reward
                // includes them; mDailyTaskUnFinishIds must be non-null here.
                mDailyTaskUnclaimedIds?.addAll(mDailyTaskUnFinishIds!!)
                val dailyTasks = mResult?.taskDetails?.dailyTasks
                if (dailyTasks != null) {
                    mWelfareCenterFragment?.updateReadingGo(dailyTasks)
                    // The pending list is cleared only when daily task data exists.
                    mDailyTaskUnFinishIds?.clear()
                }
            }
            // For ad tasks the reward is requested right after finishing, so no second tap is
            // needed.
            EXTRA_TASK -> {
                mSignAdVideoTask?.let {
                    it.taskStatus = 1
                    val ids = IntArray(1).apply { this[0] = it.id }
                    mPresenter?.changeTaskStatus(ids, "get_reward", EXTRA_TASK)
                }
            }
            NORMAL_TASK -> {
                mNormalTask?.let {
                    it.taskStatus = 1
                    val ids = IntArray(1).apply { this[0] = it.id }
                    mPresenter?.changeTaskStatus(ids, "get_reward", NORMAL_TASK)
                }
            }
        }
        updateRewardTaskManagerData()
    }

    override fun onFinishTaskFailed() {
    }

    override fun onFetchTaskCenterFailed() {
        if (isFinishing) return
        // The error fragment receives this activity as its RetryListener, leading back to retry.
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.act_welfare_center_container, ErrorFragment.newInstance(this))
        setStatusBarMode(true)
    }

    override fun onScrollChange(scrollY: Int) {
        // Alpha reaches 1 after scrolling 72 dp; e.g. scrolling 36 dp gives 0.5.
        val alpha = scrollY * 1.0f / DimenUtil.dp2Px(72f)
        changeTitle(alpha)
    }

    /**
     * Marks today as signed in locally, shows the sign-in dialog and updates points without
     * refetching.
     */
    override fun signInSuccess(result: SignInResult) {
        mResult?.apply {
            isSignInToday = true
            signInDetails = result.signInDetails
            SignInDialogFragment.newInstance(result.signInDetails).show(supportFragmentManager, "sign_in")
            mWelfareCenterFragment?.updateSignInView()
            UserManager.setUserPoints(result.currentPoints)
            mWelfareCenterFragment?.updateCurrentView(result.currentPoints)
            if (isLogin) UserManager.setSignIn()
        }
    }

    override fun signInFailed() {
        ToastUtil.show("签到失败！")
    }

    override fun showSignInDialog(signInDays: Int, points: Int) {
        if (isFinishing) return
    }
    //endregion

    private fun initView() {
        // The title bar starts with a fully transparent background; mutate keeps the alpha change
        // on this view's drawable only. The fake status bar is sized to the real status bar
        // height.
        mTitleBar = findViewById(R.id.title_bar_rel)
        mBackImageView = findViewById(R.id.act_back)
        mBackImageView?.setOnClickListener(this)
        mTvTitleBar = findViewById(R.id.act_welfare_center_title)
        mTitleBar?.background?.mutate()?.alpha = 0
        val fakeStatusBar = findViewById<View>(R.id.status_bar)
        val layoutParams = fakeStatusBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(this)
        fakeStatusBar.layoutParams = layoutParams
    }

    /**
     * Maps scroll ratio to background alpha, e.g. 0.5 gives 127 and 1.2 gives 306, clamped to 255.
     * Below 0.75 the icons and title are white, otherwise dark; the switch happens only when
     * mStatusBarDark changes.
     */
    private fun changeTitle(alpha: Float) {
        var newAlpha = (alpha * 255).toInt()
        if (newAlpha > 255) {
            newAlpha = 255
        }

        if (mNeedChangeTitle || newAlpha != 255) {
            mTitleBar?.background?.mutate()?.alpha = newAlpha

            if (alpha < 0.75) {
                // 改变导航栏的颜色为白色
                if (mStatusBarDark) {
                    QMUIStatusBarHelper.setStatusBarDarkMode(this)
                    mStatusBarDark = false
                    mBackImageView?.setImageResource(R.mipmap.novel_back_white_copy)
                    mTvTitleBar?.setTextColor(Color.parseColor("#ffffff"))
                }
            } else if (!mStatusBarDark) {
                // 改变导航栏的颜色为黑色和灰色
                QMUIStatusBarHelper.setStatusBarLightMode(this)
                mStatusBarDark = true
                mBackImageView?.setImageResource(R.drawable.ic_back)
                mTvTitleBar?.setTextColor(Color.parseColor("#313131"))
            }
        }

        // After a call reaches full opacity (newAlpha 255), later calls at full opacity skip the
        // background and colour update.
        mNeedChangeTitle = newAlpha != 255
    }

    /**
     * darkMode true gives dark icons and text (the error page), false gives white. mStatusBarDark
     * is not updated here.
     */
    private fun setStatusBarMode(darkMode: Boolean) {
        if (darkMode) {
            QMUIStatusBarHelper.setStatusBarLightMode(this)
            mBackImageView?.setImageResource(R.drawable.ic_back)
            mTvTitleBar?.setTextColor(Color.parseColor("#313131"))
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this)
            mBackImageView?.setImageResource(R.mipmap.novel_back_white_copy)
            mTvTitleBar?.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.act_back) {
            finish()
        }
    }

    /**
     * Refetches the whole task center after any successful login so login-only tasks appear.
     */
    private var mLoginListener: IAccountListener = object : IAccountListener() {
        override fun onLoginSuccess(loginFrom: String) {
            mPresenter?.fetchTaskCenter()
        }

        override fun onLoginExitByUser(loginFrom: String, extra: Int) {}
    }

    /**
     * Without login, sets mHasToLogIn so onRestart signs in afterwards. If already signed in today
     * the stored details are shown; otherwise a sign-in request is sent. Nothing happens while
     * mResult is null.
     */
    override fun clickSignIn() {
        if (!AccountUtil.isLogged()) {
            mHasToLogIn = true
            IntentHelper.toLogin(this)
        } else {
            mResult?.apply {
                if (isSignInToday) {
                    SignInDialogFragment.newInstance(signInDetails).show(supportFragmentManager, "sign_in")
                    Stat.record("path_reward_v3", "key_welfare_center_sign_in", "click")
                } else {
                    mPresenter?.signIn()
                    Stat.record("path_reward_v3", "key_welfare_center_no_sign_in", "click")
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.unsubscribe()
        AccountUtil.unregisterListener(mLoginListener)
    }

    /**
     * Stores index and reward for onGetRewardSuccess, which removes the item at that index and
     * shows this amount.
     */
    override fun clickGetNewTaskReward(index: Int, newUserTasks: TasksBean) {
        mGetRewardIndex = index
        mRewardNum = newUserTasks.rewardNum
        val ids = IntArray(1).apply { this[0] = newUserTasks.id }
        mPresenter?.changeTaskStatus(ids, "get_reward", NEW_USER_TASK)
        Stat.record("path_reward_v3", "key_welfare_center_get_points", "click_" + newUserTasks.id)
        if (AccountUtil.isLogged()) {
            Stat.record("path_reward_v3", "key_welfare_center_login_get", "click")
        }
    }



    /**
     * Only records the task and sets the flag; onRestart checks permissions and finishes the task.
     */
    override fun clickOpenPermission(index: Int, openPermission: TasksBean) {
            mNewUserTask = openPermission
            mHasToPermission = true
    }


    /**
     * The ids passed here are summed in onGetRewardSuccess only if they are in
     * mDailyTaskUnclaimedIds.
     */
    override fun clickGetDailyReadingTaskReward(taskIds: IntArray) {
        mPresenter?.changeTaskStatus(taskIds, "get_reward", DAILY_TASK)
        for (taskId in taskIds){
            Stat.record("path_reward_v3", "key_welfare_center_get_points", "click_$taskId")
            Stat.record("path_reward_v3", "key_welfare_center_reading_task_get", "click_$taskId")
        }
        if (AccountUtil.isLogged()) {
            Stat.record("path_reward_v3", "key_welfare_center_login_get", "click")
        }
    }

    /**
     * A finish request is sent only when unfinished ids exist; both lists are kept for the
     * DAILY_TASK callbacks.
     */
    override fun changeDailyTaskStatus(unFinishTaskIds: ArrayList<Int>, unclaimedIds: ArrayList<Int>) {
        if (unFinishTaskIds.isNotEmpty()) mPresenter?.changeTaskStatus(unFinishTaskIds.toIntArray(), "finish_task", DAILY_TASK)
        mDailyTaskUnFinishIds = unFinishTaskIds
        mDailyTaskUnclaimedIds = unclaimedIds

    }

    /**
     * Each reset returns the video task to status 0 and counts one use; e.g. with limitCount 3 the
     * third reset updates that task's view by its index in normalTask.
     */
    override fun onResetTaskSuccess(changeTaskStatusResult: ChangeTaskStatusResult, taskType: String) {
        mNormalTask?.apply {
            taskStatus = 0
            usedCount += 1
            var index:Int?=null
            if (usedCount == limitCount) {
                index = mResult?.taskDetails?.dailyTasks?.normalTask?.indexOf(this)
                mWelfareCenterFragment?.updateVideoTaskView(index!!)
            }
        }
    }

    override fun onResetTaskFailed() {

    }

    /**
     * Called as the IVideoAdCallback given to CommercialRewardAdWelfareCenter in onCreate;
     * requires mNormalTask from clickVideoAds.
     */
    override fun onVideoComplete() {
        val ids = IntArray(1).apply { this[0] = mNormalTask!!.id }
        mPresenter?.changeTaskStatus(ids, "finish_task", NORMAL_TASK)
    }

    /**
     * The reward amount is stored before the ad plays so the gain dialog can show it after reset.
     */
    override fun clickVideoAds(index: Int, normalTask: TasksBean) {
        mNormalTask = normalTask
        mRewardNum = normalTask.rewardNum
        mCommercialRewardAdWelfareCenter?.fetchAndStartRewardAD()
        Stat.record("path_reward_v3", "key_welfare_center_login_do", "click")
    }

    /**
     * Uses its own helper and inline callback, so completion finishes the EXTRA_TASK rather than
     * mNormalTask. Nothing happens when the task is absent.
     */
    override fun clickExtraVideoAd() {
        val bean = mResult?.taskDetails?.dailyTasks?.signAdVideoTask
        Log.d(TAG, "clickExtraVideoAd-> $bean")
        bean?.apply {
            mSignAdVideoTask = bean
            CommercialRewardAdAutoSignHelper(this@WelfareCenterActivity, object : IVideoAdCallback {
                override fun onVideoComplete() {
                    val ids = IntArray(1).apply { this[0] = bean.id }
                    mPresenter?.changeTaskStatus(ids, "finish_task", EXTRA_TASK)
                }
            }).fetchAndStartRewardAD()
        }
    }
}
