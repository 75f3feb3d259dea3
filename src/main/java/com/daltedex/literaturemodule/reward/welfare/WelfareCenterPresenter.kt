/*
 * Drives the welfare center screen. It loads the task center, signs the user in and changes task
 * status through NetHandler, runs each request on the io scheduler and delivers the result to the
 * contract view on the ui scheduler. Every subscription is added to one CompositeDisposable in
 * onSubscribe, so unsubscribe cancels all pending requests together. After a successful
 * task-center load, init passes the data to the view and then checks locally stored progress to
 * report new-user tasks whose conditions already hold.
 */
package com.daltedex.literaturemodule.reward.welfare

import android.text.TextUtils
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BaseResponse
import com.daltedex.literaturemodule.data.net.module.reward.welfare.ChangeTaskStatusResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInResult
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResponse
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResult
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.CheckUtil
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Built with the view it drives and the scheduler provider whose io and ui schedulers every
 * request uses.
 */
class WelfareCenterPresenter(view: WelfareCenterContract.View, schedulerProvider: BaseSchedulerProvider) : WelfareCenterContract.Presenter {

    private val mView: WelfareCenterContract.View
    private val mSchedulerProvider: BaseSchedulerProvider
    /**
     * Holds every live request subscription so that unsubscribe can cancel them in one call.
     */
    private val mCompositeDisposable: CompositeDisposable

    init {
        mView = CheckUtil.checkNotNull(view, "bookView cannot be null !")
        mSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider,
                "schedulerProvider cannot be null !")
        mCompositeDisposable = CompositeDisposable()
        // Runs last so that all fields are assigned before the view receives this presenter.
        mView.setPresenter(this)
    }

    override fun subscribe() {
        // Starting the presenter triggers the task-center load.
        fetchTaskCenter()
    }


    override fun unsubscribe() {
        // clear disposes the tracked subscriptions but leaves the container usable, so a later
        // subscribe can add new ones.
        mCompositeDisposable.clear()
    }

    override fun fetchTaskCenter() {
        // The view is told a load is in progress before the request starts, and each outcome ends
        // with either a success or a failed callback.
        mView.onFetching()
        NetHandler.inst.fetchTaskCenter(0)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<WelfareCenterResponse> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(result: WelfareCenterResponse) {
                        // Only result code 2000 counts as success; any other code and any stream
                        // error both reach the same failed callback.
                        if (result.resultCode == 2000) {
                            // The id is stored only when non-empty, so an empty response value
                            // never overwrites one already saved.
                            if (!TextUtils.isEmpty(result.result.encryptUserId)) {
                                UserManager.setEncryptUserId(result.result.encryptUserId)
                            }
                            init(result.result)
                        } else {
                            mView.onFetchTaskCenterFailed()
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView.onFetchTaskCenterFailed()
                    }

                    override fun onComplete() {

                    }
                })
    }

    companion object {
        private const val TAG = "WelfareCenterPresenter"
        private const val RESET = "reset"
        private const val GET_REWARD = "get_reward"
        private const val FINISH_TASK = "finish_task"
    }

    override fun changeTaskStatus(taskId: IntArray, actionType: String, taskType: String) {
        // Errors pass through retryWhen with RetryWithDelay before onError can fire. The filter
        // drops responses with a null result, so onNext is skipped and the view hears nothing for
        // such a response.
        NetHandler.inst.fetchChangeTaskStatus(taskId, actionType)
                .retryWhen(RetryWithDelay(3, 3000))
                .subscribeOn(mSchedulerProvider.io())
                .filter { t -> t.result != null && t != null }
                .map { t -> t.result }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<ChangeTaskStatusResult> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(result: ChangeTaskStatusResult) {
                        // actionType picks the view callback and taskType is passed through
                        // unchanged; an actionType other than the three constants gets no
                        // callback, on success or failure.
                        when (actionType) {
                            RESET -> {
                                mView.onResetTaskSuccess(result, taskType)
                            }

                            GET_REWARD -> {
                                mView.onGetRewardSuccess(result, taskType)
                            }

                            FINISH_TASK -> {
                                mView.onFinishTaskSuccess(result, taskType)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Failure callbacks mirror the success branches and carry no error
                        // details.
                        when (actionType) {
                            RESET -> {
                                mView.onResetTaskFailed()
                            }

                            GET_REWARD-> {
                                mView.onGetRewardFailed()
                            }

                            FINISH_TASK -> {
                                mView.onFinishTaskFailed()
                            }
                        }
                    }

                    override fun onComplete() {

                    }

                })
    }

    override fun signIn() {
        NetHandler.inst.signIn()
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<BaseResponse<SignInResult>> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(res: BaseResponse<SignInResult>) {
                        // Uses the same 2000 success rule as the task-center load and passes the
                        // unwrapped SignInResult to the view.
                        if (res.resultCode == 2000) {
                            val result = res.result
                            mView.signInSuccess(result)
                        } else {
                            mView.signInFailed()
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView.signInFailed()
                    }

                    override fun onComplete() {

                    }

                })
    }

    private fun init(result: WelfareCenterResult) {
        mView.onFetchTaskCenterSuccess(result)

        // complete new-user tasks whose conditions are already met locally
        finishFirstAddBook2SelfTask(result)
        finishFirstRead10Min(result)
    }

    /**
     * 展示签到弹窗
     */
    private fun showSignInDialog(result: WelfareCenterResult) {
        // Sign-in is recorded for any logged-in user before the check on whether today's sign-in
        // already happened.
        if (result.isLogin) {
            UserManager.setSignIn()
        }
        if (!result.isSignInToday && result.isLogin) {
            val signInDetails = result.signInDetails
            val dayToPointsConfig = signInDetails.dayToPointsConfig
            // Maps the streak onto a seven-day cycle: 3 days gives index 2, and 7 or 0 days gives
            // -1, which is clamped to 6 and then wraps tomorrow to 0. For example 7 days gives
            // today 6 and tomorrow 0.
            var today = (signInDetails.comboSignInDays % 7) - 1
            if (today < 0) {
                today = 6
            }
            var tomorrow = today + 1
            if (tomorrow > 6) {
                tomorrow = 0
            }
            // todo 避免crash
            if (today in 0..6
                    && tomorrow in 0..6 && dayToPointsConfig != null) {
                // Indexing up to 6 needs dayToPointsConfig to hold at least seven entries.
                mView.showSignInDialog(dayToPointsConfig[today].points, dayToPointsConfig[tomorrow].points)
            }
            // The stat is recorded even when the dialog is skipped for a null config.
            Stat.record("path_reward_v3", "key_welfare_center_sign_in", "success")
        }
    }

    /**
     * add book to self task finish
     */
    private fun finishFirstAddBook2SelfTask(result: WelfareCenterResult) {
        val newUserTasks = result.taskDetails?.newUserTasks
        // Reads a locally persisted flag, which is false when it has never been written.
        val hasAddBookSelf = SPUtil.inst!!.getBoolean("has_add_book_self", false)
        if (result.isLogin && newUserTasks != null) {
            for (bean in newUserTasks) {
                if (bean.jumpTag == 2 && bean != null) {
                    // The view is notified only for a task whose jumpTag is 2 and whose taskStatus
                    // is 0. A matching task in the list triggers a notification, so two such tasks
                    // give two callbacks.
                    if (bean.taskStatus == 0 && hasAddBookSelf) {
                        mView.finishFirstAddBook2SelfTask(bean)
                    }
                }
            }
        }
    }

    /**
     * read 10 minute task finish
     */
    private fun finishFirstRead10Min(result: WelfareCenterResult) {
        val newUserTasks = result.taskDetails?.newUserTasks
        if (result.isLogin) {
            // read time is kept in seconds, compared in minutes
            val readDuration = UserManager.getUserReadTime() / 60
            if (newUserTasks != null) {
                for (bean in newUserTasks) {
                    if (bean.jumpTag == 0 && bean != null) {
                        // Same rule as the add-book check, but for jumpTag 0 and at least 10
                        // minutes of reading.
                        if (bean.taskStatus == 0 && readDuration >= 10) {
                            mView.finishFirstRead10Min(bean)
                        }
                    }
                }
            }
        }
    }

}
