/*
 * Renders a daily task panel with a sign-in button, a list of video tasks and a ladder of
 * reading-time stages that light up as the user's read time grows. Callers push data in through
 * updateSignInView, updateVideoTaskView and updateReadingTaskView. The view turns task status and
 * counts into button images, then sends clicks to the ITaskCallback, to the login page, or out of
 * the activity. updateReadingTaskView fills mUnGetTaskIds, mUnFinishTaskIds and mNextReadTimes
 * before updateDailyReadingGo and the tips text read them. Scale animations pulse the buttons
 * waiting for action and are cancelled on detach.
 */
package com.daltedex.literaturemodule.reward.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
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
import com.daltedex.literaturemodule.data.net.module.reward.welfare.DailyTasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.interfaces.ITaskCallback
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.ResUtil
import com.daltedex.literaturemodule.utils.ScaleAnimationUtil

/**
 * The constructor takes a non-null AttributeSet, so any instance built in code must still pass
 * one.
 */
class DailyTaskLayout(context: Context, set: AttributeSet) : FrameLayout(context, set), View.OnClickListener {
    /**
     * Last reading data shown; reportStat reads it to find the next stage when the user leaves to
     * read.
     */
    private var mDailyTasksBean: DailyTasksBean? = null

    private var mTaskCallback: ITaskCallback? = null
    /**
     * Video tasks from the last updateVideoTaskView(DailyTasksBean) call; button tags and
     * updateVideoTaskView(Int) are indexes into this list.
     */
    private var mNormalTask: List<TasksBean>? = null

    /**
     * Ids of reached reading tasks with taskStatus 1, which can be claimed. Each
     * updateReadingTaskView call clears and refills this list and mUnFinishTaskIds.
     */
    private val mUnGetTaskIds = ArrayList<Int>()
    /**
     * Ids of reached reading stages whose taskStatus is still 0; sent with mUnGetTaskIds to
     * changeDailyTaskStatus.
     */
    private val mUnFinishTaskIds = ArrayList<Int>()

    /**
     * Sign-in and reading buttons get separate animators so each pulse can be started or cancelled
     * on its own.
     */
    private val mReadingTaskAnimation = ScaleAnimationUtil()
    private val mSignInAnimation = ScaleAnimationUtil()
    /**
     * Minutes needed for the first stage not yet reached. 0 means unset; it is reset on each
     * refresh and then only written while still 0.
     */
    private var mNextReadTimes = 0

    /**
     * When this is 0, tapping "go read" only finishes the activity; any other value, including the
     * default -1, first calls startPageIntent(0).
     */
    var mFromTag = -1

    // The layout has to be inflated before the views below are looked up
    init {
        View.inflate(context, R.layout.reward_daily_task_layout_view, this)
    }

    //黄金阅读
    private var mDailyReadingContainer: LinearLayout? = findViewById(R.id.ll_reading)
    /**
     * Declared non-null, so the assignment throws if the inflated layout lacks this id.
     */
    private var mTvReadingTaskTips: TextView = findViewById(R.id.tv_reading_task_tips)

    //视频任务
    private var mVideoContainer: LinearLayout? = findViewById(R.id.ll_video_container)
    //签到
    private var mIvSignIn: ImageView = findViewById(R.id.iv_sign_in)

    var mIvReadingGo: ImageView? = findViewById(R.id.iv_daily_reading_go)

    /**
     * Runs after the property lookups above, so the listeners attach to views that were already
     * found; video buttons get theirs per row in updateVideoTaskView.
     */
    init {
        mIvSignIn.setOnClickListener(this)
        mIvReadingGo?.setOnClickListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }

    fun setTaskCallback(taskCallback: ITaskCallback) {
        mTaskCallback = taskCallback
    }

    /**
     * Not signed shows the go-sign image and pulses it; signed shows the sign-in image and stops
     * the pulse.
     */
    fun updateSignInView(isSign: Boolean) {
        mIvSignIn.setImageResource(if (isSign) R.drawable.ic_sign_in else R.drawable.ic_go_sign)
        if (!isSign) {
            mSignInAnimation.runScaleAnimation(mIvSignIn)
        } else {
            mSignInAnimation.cancelAnimation()
        }
    }

    /**
     * Refreshes one video row after its bean changed. Rows sit at child index taskPosition + 1, so
     * position 0 maps to child 1.
     */
    fun updateVideoTaskView(taskPosition: Int) {
        if (taskPosition < mVideoContainer?.childCount ?: 0) {
            val videoTaskView = mVideoContainer?.getChildAt(taskPosition + 1)
            val tvVideoTaskGo = videoTaskView?.findViewById<ImageView>(R.id.tv_normal_task_go)

            val videoTaskBean = mNormalTask?.get(taskPosition)

            if (videoTaskBean != null) {
                // Status 0 shows the do image and 1 the get-reward image; other statuses leave the
                // image as it was, and no click listener is attached here.
                if (videoTaskBean.usedCount < videoTaskBean.limitCount) {
                    when(videoTaskBean.taskStatus) {
                        0 -> {
                            tvVideoTaskGo?.setImageResource(R.drawable.ic_task_do_btn)
                        }
                        1 -> {
                            tvVideoTaskGo?.setImageResource(R.drawable.ic_task_get_reward_btn)
                        }
                    }

                } else {
                    // Once usedCount reaches limitCount the button shows done and stops reacting
                    // to taps.
                    tvVideoTaskGo?.setImageResource(R.drawable.ic_task_done_btn)
                    tvVideoTaskGo?.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Appends one row per task without clearing the container, so each call adds more rows.
     */
    fun updateVideoTaskView(dailyTasksBean: DailyTasksBean) {
        val normalTask = dailyTasksBean.normalTask
        mNormalTask = normalTask

        normalTask.forEachIndexed { index, tasksBean ->
            val videoTaskView = LayoutInflater.from(context).inflate(R.layout.reward_daily_video_task_item, mVideoContainer, false)
            val tvTitle = videoTaskView.findViewById<TextView>(R.id.tv_title)
            val tvSubTitle = videoTaskView.findViewById<TextView>(R.id.tv_subtitle)
            val tvPoints = videoTaskView.findViewById<TextView>(R.id.tv_points)
            val tvVideoTaskGo = videoTaskView.findViewById<ImageView>(R.id.tv_normal_task_go)
            // The index in the tag lets onClick look up the bean in mNormalTask.
            tvVideoTaskGo.tag = index
            // With usedCount 2, limitCount 3 and taskStatus 1, the row shows get-reward and is
            // tappable; with usedCount 3 it shows done and is inert.
            if (tasksBean.usedCount < tasksBean.limitCount) {
                if (tasksBean.taskStatus == 0) {
                    tvVideoTaskGo.setImageResource(R.drawable.ic_task_do_btn)
                } else if (tasksBean.taskStatus == 1) {
                    tvVideoTaskGo.setImageResource(R.drawable.ic_task_get_reward_btn)
                }
                tvVideoTaskGo.setOnClickListener(this)
            } else {
                tvVideoTaskGo.setImageResource(R.drawable.ic_task_done_btn)
                tvVideoTaskGo.setOnClickListener(null)
            }

            tvTitle?.text = tasksBean.title
            tvSubTitle?.text = tasksBean.subtitle
            tvPoints?.text = "%d积分".format(tasksBean.rewardNum)
            mVideoContainer?.addView(videoTaskView)
        }
    }

    /**
     * Rebuilds the reading ladder from scratch: it clears the rows and derived state, then walks
     * the stages in list order.
     */
    fun updateReadingTaskView(dailyTasksBean: DailyTasksBean) {
        mDailyTasksBean = dailyTasksBean

        // Read time is divided by 60 before it is compared with needReadingMinute.
        val userReadTimes = UserManager.getUserReadTime() / 60

        mDailyReadingContainer?.removeAllViews()
        mUnGetTaskIds.clear()
        mUnFinishTaskIds.clear()
        // Reset so that the loop can set it from the first unreached stage.
        mNextReadTimes = 0
        val tasks = dailyTasksBean.readingTask.tasks
        tasks.forEachIndexed { index, tasksBean ->
            val dailyReadingItem = LayoutInflater.from(context).inflate(R.layout.reward_daily_task_reading_item, mDailyReadingContainer, false)
            val viewTop = dailyReadingItem.findViewById<View>(R.id.view_top)
            val viewOval = dailyReadingItem.findViewById<View>(R.id.reading_oval)
            val viewDown = dailyReadingItem.findViewById<View>(R.id.view_down)

            // With 25 read and stages of 10, 30 and 60, stage 10 is drawn orange, mNextReadTimes
            // becomes 30, and 30 and 60 are drawn grey.
            if (tasksBean.needReadingMinute <= userReadTimes) {
                viewOval?.background = ResUtil.getDrawable(R.drawable.ic_daily_reading_done)
                viewTop?.setBackgroundColor(Color.parseColor("#ff500a"))
                viewDown?.setBackgroundColor(Color.parseColor("#ff500a"))

                //未完成的任务
                if (tasksBean.taskStatus == 0) {
                    mUnFinishTaskIds?.add(tasksBean.id)
                }
            } else {
                // Only the first unreached stage in list order is kept.
                if (mNextReadTimes == 0) {
                    mNextReadTimes = tasksBean.needReadingMinute
                }

                viewOval?.background = ResUtil.getDrawable(R.drawable.shape_daily_task_unfinished_oval)
                viewTop?.setBackgroundColor(Color.parseColor("#eaeaea"))
                viewDown?.setBackgroundColor(Color.parseColor("#eaeaea"))
            }
            // Hiding the outer connectors of the first and last rows leaves the line only between
            // stages; a single stage hides both.
            if (index == 0) {
                viewTop?.visibility = View.GONE
            }
            if (index == tasks.size - 1) {
                viewDown?.visibility = View.GONE
            }

            val tvReadingTime =  dailyReadingItem.findViewById<TextView>(R.id.tv_reading_time)
            val tvPoints = dailyReadingItem.findViewById<TextView>(R.id.tv_reading_points)
            tvReadingTime?.text = tasksBean.title
            tvPoints?.text = "%d积分".format(tasksBean.rewardNum)

            mDailyReadingContainer?.addView(dailyReadingItem)

            //可领取的阅读时长
            if (tasksBean.taskStatus == 1) {
                mUnGetTaskIds?.add(tasksBean.id)
            }
        }
        // Must follow the loop, because the button state depends on mUnGetTaskIds.
        updateDailyReadingGo(dailyTasksBean)

        // The callback gets these same list objects, which the next refresh clears and refills.
        mTaskCallback?.changeDailyTaskStatus(mUnFinishTaskIds, mUnGetTaskIds)

        // Runs last, because the tips depend on mNextReadTimes set in the loop.
        updateReadingTaskTips()
    }

    /**
     * 更新阅读时长奖励 tips
     */
    private fun updateReadingTaskTips() {
        // With 25 read and a next stage of 30, tips is 5; once read time reaches
        // getMaxTaskReadTime, the max text without a remainder is shown.
        val userReadTime = UserManager.getUserReadTime() / 60
        val tips = mNextReadTimes - userReadTime
        if (userReadTime >= RewardTaskManager.getMaxTaskReadTime()) {
            mTvReadingTaskTips.text = context.getString(R.string.reward_reading_task_tips_max, userReadTime)
        } else {
            mTvReadingTaskTips.text = context.getString(R.string.reward_reading_task_tips, userReadTime, tips)
        }
    }

    /**
     * 阅读时长奖励 go
     */
    fun updateDailyReadingGo(dailyTasksBean: DailyTasksBean) {
        // Expects at least one reading task; the last task's minutes mark the top stage.
        val userReadTimes = UserManager.getUserReadTime() / 60
        val tasks = dailyTasksBean.readingTask.tasks
        //之前没有可领取的阅读时长，继续走去阅读
        if (mUnGetTaskIds.isEmpty()) {
            // With a last stage of 60 and 60 read, the button shows done and ignores taps.
            if (userReadTimes >= tasks[tasks.size - 1].needReadingMinute) {
                //阅读任务全部完成，不可点击
                mIvReadingGo?.setImageResource(R.drawable.ic_task_done_btn)
                mIvReadingGo?.setOnClickListener(null)
            } else {
                mIvReadingGo?.setImageResource(R.drawable.ic_task_go_reading_btn)
                mIvReadingGo?.setOnClickListener(this)
            }

            mReadingTaskAnimation?.cancelAnimation()
        } else {
            // Any claimable id turns the button into a pulsing claim button.
            mIvReadingGo?.setImageResource(R.drawable.ic_task_get_reward_btn)      //领取阅读时长奖励
            mIvReadingGo?.setOnClickListener(this)

            mReadingTaskAnimation?.runScaleAnimation(mIvReadingGo)
        }
    }

    /**
     * Stops both pulses so they do not keep running after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        mReadingTaskAnimation?.cancelAnimation()
        mSignInAnimation?.cancelAnimation()
    }

    /**
     * All video buttons share one id and are told apart by their tag.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_sign_in -> {
                mTaskCallback?.clickSignIn()
            }

            R.id.tv_normal_task_go -> {
                val taskPosition = v?.tag as Int
                if (!AccountUtil.isLogged()) {
                    IntentHelper.toLogin(v.context)
                } else {
                    mTaskCallback?.clickVideoAds(taskPosition, mNormalTask!!.get(taskPosition))
                }

                // Both events are recorded whether or not login succeeded; the login-only event
                // needs a logged-in user.
                val task = mNormalTask?.get(taskPosition)!!
                if (AccountUtil.isLogged()) {
                    Stat.record("path_reward_v3", "key_welfare_center_login_button_click", "click_${task.id}")
                }
                Stat.record("path_reward_v3", "key_welfare_center_all_button_click", "click_${task.id}")
            }

            R.id.iv_daily_reading_go -> {
                if (AccountUtil.isLogged()) {
                    Stat.record("path_reward_v3", "key_welfare_center_login_button_click", "click")
                }
                Stat.record("path_reward_v3", "key_welfare_center_all_button_click", "click")

                // A guest is sent to login and nothing is claimed or opened.
                if (!AccountUtil.isLogged()) {
                    IntentHelper.toLogin(v!!.context)
                } else {
                    if (mUnGetTaskIds.isEmpty()) {
                        // Unless mFromTag is 0, page 0 is opened before this activity closes.
                        if (mFromTag != 0) {
                            IntentUtils.startPageIntent(0)
                        }
                        finish()
                        reportStat()
                        Stat.record("path_reward_v3", "key_welfare_center_login_do", "click")
                    } else {
                        // Copies the claimable ids into an IntArray for the callback.
                        val tasksIds = IntArray(mUnGetTaskIds.size)
                        for (i in mUnGetTaskIds.indices) {
                            tasksIds?.set(i, mUnGetTaskIds[i])
                        }
                        mTaskCallback?.clickGetDailyReadingTaskReward(tasksIds)
                    }
                }
            }
        }
    }

    /**
     * Records the id of the first stage not yet reached, or -1 if all are reached. It needs
     * updateReadingTaskView to have run first, or the !! throws.
     */
    private fun reportStat() {

        val tasks = mDailyTasksBean?.readingTask?.tasks
        val currentReadTime = UserManager.getUserReadTime() / 60

        var jumpTaskId = -1
        for (i in tasks?.indices!!) {
            val task = tasks[i]
            if (currentReadTime < task.needReadingMinute) {
                jumpTaskId = task.id
                break
            }
        }
        Stat.record("path_reward_v3", "key_welfare_center_reading_task_do", "click_${jumpTaskId}")

    }

    /**
     * The cast throws unless the view's context is an Activity.
     */
    fun finish() {
        (context as Activity).finish()
    }
}
