/*
 * Builds a list of novice-task rows from a list of TasksBean and handles taps on each row's action
 * button. updateView cancels old animations, clears the rows, and inflates one row for each task
 * whose status is not 2. Each action button is tagged with the task's index in the full list, so
 * onClick can look the task up again in mNewUserTasks. Rows with status 1 pulse with a scale
 * animation, and tapping them hands the task to the ITaskCallback. Rows with status 0 navigate
 * according to jumpTag. Animations are cancelled on every rebuild and on detach.
 */
package com.daltedex.literaturemodule.reward.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.literaturemodule.IntentUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.interfaces.ITaskCallback
import com.daltedex.literaturemodule.utils.ScaleAnimationUtil
import com.daltedex.permission.accessibilitypermission.AccessibilityPermissionProcessHaiLaiDianActivity

class NoviceTaskLayout(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs), View.OnClickListener {

    /**
     * Optional receiver for reward-claim and permission taps. When it is null, those taps do
     * nothing beyond their own navigation; for jumpTag 3 the permission screen still starts.
     */
    private var mTaskCallback: ITaskCallback? = null

    /**
     * The last list passed to updateView. onClick indexes it with the button tag, so it must be
     * set before any tap.
     */
    private var mNewUserTasks: ArrayList<TasksBean>? = null

    /**
     * Animations started by the latest updateView pass, kept so they can be stopped on rebuild or
     * detach.
     */
    private val mAnimationList = ArrayList<ScaleAnimationUtil>()

    private var mLineContainer: LinearLayout? = null

    /**
     * With value 0, a jumpTag 0 tap only finishes the activity and starts no page intent. Any
     * other value also starts page 0.
     */
    var mFromTag = -1

    init {
        inflate(context, R.layout.reward_novice_task_view, this)
        mLineContainer = findViewById(R.id.ll_container)
    }

    fun setGainPointsCallback(taskCallback: ITaskCallback) {
        this.mTaskCallback = taskCallback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Stops each animation but keeps the entries. updateView clears the list afterwards; detach
     * does not.
     */
    private fun cancelAllAnimation() {
        for (scaleAnimationUtil in mAnimationList) {
            scaleAnimationUtil.cancelAnimation()
        }
    }

    override fun onClick(v: View?) {
        // The tag holds the index that updateView stored. Both click stats are recorded before the
        // login check, so a logged-out tap is still counted under the all-buttons key.
        val pos = v?.tag as Int
        val item = mNewUserTasks!![pos]
        //统计用户点击哪个按钮
        if (AccountUtil.isLogged()) {
            Stat.record("path_reward_v3", "key_welfare_center_login_button_click", "click_" + item.id)
        }
        Stat.record("path_reward_v3", "key_welfare_center_all_button_click", "click_" + item.id)
        // Only the action button reacts. A logged-out user is sent to login whatever the task's
        // state.
        if (v!!.id == R.id.tv_done) {
            if (!AccountUtil.isLogged()) {
                IntentHelper.toLogin(v.context)
                return
            }
            // Status 1 means the reward can be claimed. Status 0 means the task is not done yet,
            // so the tap goes wherever jumpTag points. Other statuses do nothing.
            if (item.taskStatus == 1) {
                if (mTaskCallback != null) {
                    mTaskCallback!!.clickGetNewTaskReward(pos, item)
                }
            } else if (item.taskStatus == 0) {
                Stat.record("path_reward_v3", "key_welfare_center_login_do", "click")
                when (item.jumpTag) {
                    0 -> { // 跳转首页
                        if (mFromTag != 0) {
                            IntentUtils.startPageIntent(0)
                        }
                        finish()
                    }
                    1 -> { //去登录
                        IntentHelper.toLogin(v.context)
                    }
                    2 -> { // 跳转书城
                        IntentUtils.startPageIntent(1)
                        finish()
                    }
                    3 -> { //打开无障碍
                        if (mTaskCallback != null) {
                            mTaskCallback!!.clickOpenPermission(pos, item)
                        }
                        AccessibilityPermissionProcessHaiLaiDianActivity.start(context)
                    }
                }

            }
        }
    }

    /**
     * Relies on the view's context being an Activity; the cast throws otherwise.
     */
    fun finish() {
        (context as Activity).finish()
    }

    fun updateView(newUserTasks: ArrayList<TasksBean>) {
        cancelAllAnimation()
        mAnimationList.clear()
        this.mNewUserTasks = newUserTasks
        mLineContainer?.removeAllViews()
        // Visibility depends only on the list's size, so a list whose tasks all have status 2
        // leaves the layout visible with no rows.
        if (newUserTasks.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
        for (index in newUserTasks.indices) {
            val newUserTask = newUserTasks[index]
            // Skipped tasks still count in index, so every button tag keeps pointing into the full
            // list.
            if(newUserTask.taskStatus==2){
                continue
            }
            val view = LayoutInflater.from(context).inflate(R.layout.reward_novice_task_item, mLineContainer, false)
            val tvTitle: TextView? = view.findViewById(R.id.tv_title)
            val tvSubTitle: TextView? = view.findViewById(R.id.tv_subtitle)
            val tvReward: TextView? = view.findViewById(R.id.tv_reward_points)
            val tvAction: ImageView? = view.findViewById(R.id.tv_done)
            // An undone task shows the go-reading image when jumpTag is 0 and the generic do image
            // otherwise. Any status other than 0 shows the claim image.
            if (newUserTask.jumpTag == 0) {
                tvAction?.setImageResource(if (newUserTask.taskStatus == 0) R.drawable.ic_task_go_reading_btn else R.drawable.ic_task_get_reward_btn)
            } else {
                tvAction?.setImageResource(if (newUserTask.taskStatus == 0) R.drawable.ic_task_do_btn else R.drawable.ic_task_get_reward_btn)
            }
            // Example: for statuses [2, 0, 1], the two rows get tags 1 and 2, and a tap on the
            // second row reads mNewUserTasks[2].
            tvAction!!.tag = index
            tvAction.setOnClickListener(this)
            // Only claimable rows pulse; each animation is kept so it can be cancelled later.
            if (newUserTask.taskStatus == 1) {
                val mScaleAnimationUtil = ScaleAnimationUtil()
                mScaleAnimationUtil.runScaleAnimation(tvAction)
                mAnimationList.add(mScaleAnimationUtil)
            }
            val lineView: View? = view.findViewById(R.id.view_line)
            // The divider is hidden only for the last row that is shown.
            if (index == newUserTasks.indexOfLast { it.taskStatus != 2 }) {
                lineView?.visibility = View.GONE
            }
            tvTitle?.text = newUserTask.title
            tvSubTitle?.text = newUserTask.subtitle
            // Shows the reward as a whole number followed by the points unit.
            tvReward?.text = String.format("%d积分", newUserTask.rewardNum)
            mLineContainer?.addView(view)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animations still held in the list once the view leaves the window.
        cancelAllAnimation()
    }
}
