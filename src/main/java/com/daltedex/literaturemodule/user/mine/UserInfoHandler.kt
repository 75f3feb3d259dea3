/*
 * Fetches the user's profile from the server and copies reading time, points and no-ads time into
 * UserManager on the main thread. fetchUserInfo sends an empty id, while mergeUserInfo sends a
 * not-logged-in user's id. Once a merge gets a logged-in success, mergeUserInfo stores a flag in
 * UserManager so that later calls return early. Both requests share one CompositeDisposable, which
 * unsubscribe() clears to cancel whatever is in flight.
 */
package com.daltedex.literaturemodule.user.mine

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.account.UserInfoResponse
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.global.base.BasePresenter
import com.daltedex.literaturemodule.user.account.UserManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object UserInfoHandler : BasePresenter {

    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Prevents overlapping merge requests; it is reset in both onNext and onError.
     */
    private var isMergeUserInfoRunning = false

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear() disposes every tracked subscription and leaves the composite usable for later
        // requests.
        mCompositeDisposable.clear()
    }

    /**
     * 请求用户信息
     */
    fun fetchUserInfo() {

        NetHandler.getInst()
                .fetchUserInfo("")
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<UserInfoResponse> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: UserInfoResponse) {
                        // Only a 2000 response with a non-null result is applied; any other
                        // response changes nothing.
                        if (t.resultCode == 2000 && t.result != null) {
                            val data = t.result
                            // Login state is read when the response arrives, not when the request
                            // was sent. A logged-out user gets points reset to 0 and keeps the
                            // other stored values.
                            if (AccountUtil.isLogged()) {
                                UserManager.setUserReadTime(data.todayReadingTime)
                                // The encrypt user id is overwritten with an empty string on every
                                // logged-in success.
                                UserManager.setEncryptUserId("")
                                UserManager.setUserPoints(data.currentPoints)
                                UserManager.setNoAdOverTime(data.noAdsTime)
                            } else {
                                UserManager.setUserPoints(0)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     * Both early returns come before the running flag is set, so a call after a finished merge, or
     * during a running one, sends nothing.
     */
    fun mergeUserInfo(noLoginUserId: String) {
        if (UserManager.getMergeUserInfo()) {
            return
        }
        //防重复请求
        if (isMergeUserInfoRunning) {
            return
        }
        isMergeUserInfoRunning = true

        NetHandler.getInst().fetchUserInfo(noLoginUserId)
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<UserInfoResponse> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: UserInfoResponse) {
                        if (t.resultCode == 2000 && t.result != null) {
                            val data = t.result
                            if (AccountUtil.isLogged()) {
                                UserManager.setUserReadTime(data.todayReadingTime)
                                UserManager.setEncryptUserId("")
                                UserManager.setUserPoints(data.currentPoints)
                                UserManager.setNoAdOverTime(data.noAdsTime)

                                // Set only on a logged-in success; a logged-out response or an
                                // error leaves it unset, so a later call tries the merge again.
                                UserManager.setMergeUserInfo(true)
                            } else {
                                UserManager.setUserPoints(0)
                            }
                        }
                        isMergeUserInfoRunning = false
                    }

                    override fun onError(e: Throwable) {
                        // Reset here as well, so a request that still fails after its retries
                        // allows a new attempt.
                        isMergeUserInfoRunning = false
                    }
                })


    }


}
