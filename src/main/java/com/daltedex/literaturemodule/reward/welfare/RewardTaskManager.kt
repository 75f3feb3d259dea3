/*
 * Keeps the signed-in user's reward-task totals in memory and reports a reading task as finished
 * once enough reading time has passed. fetchUserTaskData loads the task centre on an IO thread and
 * hands the details to updateTaskData, which resets the counters and rebuilds them from the daily
 * reading tasks and the new-user tasks. getNextTaskNeedTimes compares the stored goal with the
 * current reading time and, once the goal is reached, calls changeTaskStatus, which recomputes the
 * totals after a successful reply. The remaining methods store and compare the date a reward
 * dialog was shown.
 */
package com.daltedex.literaturemodule.reward.welfare

import android.util.Log

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.reward.welfare.ChangeTaskStatusResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.DailyTasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TaskDetailsBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.TasksBean
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResponse
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.user.account.UserManager

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object RewardTaskManager{

    private var mNextTaskNeedTimes: Int = 0// 下一个阶段阅读任务需要阅读的时长
    /**
     * Only ever added to with +=, so it must be zeroed before each recount.
     */
    private var mTotalUnclaimed: Int = 0// 未领取的奖励
    private var mFirstNeedReadTask: TasksBean? = null// 下一阶段任务

    // 当前最大任务阅读时长
    private var mMaxTaskReadTime: Int = 0

    /**
     * Set only by updateTaskData; changeTaskStatus reads it, and reading it before any update
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mDailyTasks: DailyTasksBean

    /**
     * Leaves mFirstNeedReadTask and mMaxTaskReadTime as they are.
     */
    @Synchronized
    fun clearUserRewardTaskData() {
        mNextTaskNeedTimes = 0
        mTotalUnclaimed = 0
    }

    @Synchronized
    fun getNextTaskNeedTimes(): Int {
        // Integer division truncates, e.g. 1850 / 60 = 30; with a goal of 30 the result is 0 and
        // the task is reported.
        val userReadTime = UserManager.getUserReadTime() / 60
        val times = mNextTaskNeedTimes - userReadTime

        // 大于0说明还没到达到阅读时长
        if (times <= 0) {
            // mFirstNeedReadTask is not cleared here, so every call made before the reply is
            // processed sends another request.
            mFirstNeedReadTask?.let {// 如果小于等于0, 上报接口
                changeTaskStatus(intArrayOf(it.id), "finish_task")
            }
        }
        return times
    }

    @Synchronized
    fun getTotalUnclaimed(): Int {
        return mTotalUnclaimed
    }

    @Synchronized
    fun getMaxTaskReadTime(): Int {
        return mMaxTaskReadTime
    }

    /**
     * Not synchronized itself; both callers already hold the object's lock.
     */
    private fun calculateReadingUnclaimed(bean: DailyTasksBean) {
        val currentReadTime = UserManager.getUserReadTime() / 60

        val tasks = bean.readingTask.tasks

        for (task in tasks) {

            // 未领取的奖励数量
            if (task.taskStatus == 1) {// 1: 等待领取
                mTotalUnclaimed += task.rewardNum
            }

            // Overwritten on each pass, so it ends holding the last task's minutes.
            mMaxTaskReadTime = task.needReadingMinute

        }

        // If no task needs more minutes than already read, this is null and mNextTaskNeedTimes
        // keeps its previous value.
        mFirstNeedReadTask = tasks.firstOrNull {
            it.needReadingMinute > currentReadTime
        }

        mFirstNeedReadTask?.let {
            mNextTaskNeedTimes = it.needReadingMinute
        }

        Log.d("x-yong", "calculateReadingUnclaimed NextTaskNeedTimes -> $mNextTaskNeedTimes  TotalUnclaimed -> $mTotalUnclaimed")

    }

    /**
     * Only adds to the unclaimed total; the next-task fields come from the reading tasks alone.
     */
    private fun calculateNewUserUnclaimed(list: List<TasksBean>) {

        for (task in list) {
            // 未领取的奖励数量
            if (task.taskStatus == 1) {// 1: 等待领取
                mTotalUnclaimed += task.rewardNum
            }
        }

        Log.d("x-yong", "calculateNewUserUnclaimed NextTaskNeedTimes -> $mNextTaskNeedTimes TotalUnclaimed -> $mTotalUnclaimed")
    }

    /**
     * Does nothing when not logged in; this and changeTaskStatus pass RetryWithDelay(3, 1000) to
     * retryWhen.
     */
    fun fetchUserTaskData() {
        if (!AccountUtil.isLogged()) {
            return
        }
        NetHandler.getInst().fetchTaskCenter(0)
            .retryWhen(RetryWithDelay(3, 1000))
            .subscribeOn(Schedulers.io())
            .doOnNext {
                // Any code other than 2000 leaves the current data untouched.
                if (it == null || it.resultCode != 2000) {
                    return@doOnNext
                }
                val result = it.result
                val taskDetails = result.taskDetails
                updateTaskData(taskDetails)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<WelfareCenterResponse> {

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: WelfareCenterResponse) {

                }

                // Errors are dropped here, so a failed fetch keeps the old totals.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * The filter drops replies with a null result before map runs.
     */
    private fun changeTaskStatus(ids: IntArray, type: String) {
        NetHandler.getInst()
            .fetchChangeTaskStatus(ids, type)
            .retryWhen(RetryWithDelay(3, 1000))
            .subscribeOn(Schedulers.io())
            .filter { it.result != null }
            .map {
                // First removes the pending rewards of the reading tasks, then marks the current
                // task as pending and recounts, which adds everything back. For example, pending
                // 10 becomes 10 + 20 = 30 once a task worth 20 is marked.
                if (it.resultCode == 2000) synchronized(this) {
                    val report = mDailyTasks

                    for (task in report.readingTask.tasks) {
                        if (task.taskStatus == 1) {
                            mTotalUnclaimed -= task.rewardNum
                        }
                    }

                    mFirstNeedReadTask?.taskStatus = 1 // 更改任务状态

                    calculateReadingUnclaimed(report)
                }
                return@map it.result
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ChangeTaskStatusResult> {

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: ChangeTaskStatusResult) {

                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    @Synchronized
    fun updateTaskData(taskDetails: TaskDetailsBean) {
        // Must come first, because the calculate methods add to mTotalUnclaimed; without it the
        // totals would be counted twice.
        clearUserRewardTaskData()
        val dailyTasks = taskDetails.dailyTasks
        mDailyTasks = dailyTasks
        calculateReadingUnclaimed(mDailyTasks)
        val newUserTasks = taskDetails.newUserTasks
        calculateNewUserUnclaimed(newUserTasks)
    }

    fun hasShowDialog(): Boolean {
        // Throws if SPUtil.inst is null; an empty stored value means no dialog has been recorded.
        val date = SPUtil.inst!!.getString("show_reward_dialog_date", "")!!
        if (date.isEmpty()) {
            return false
        }
        // Compares today's date, written as yyyy-MM-dd, with the stored string, so the result is
        // true only on the same calendar day.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        return dateFormat == date
    }

    fun resetShowDialogDate() {
        SPUtil.inst?.putString("show_reward_dialog_date", "")
    }

    fun setShowDialogDate() {
        // Does nothing when SPUtil.inst is null.
        SPUtil.inst?.let {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
            it.putString("show_reward_dialog_date", dateFormat)
        }
    }
}
