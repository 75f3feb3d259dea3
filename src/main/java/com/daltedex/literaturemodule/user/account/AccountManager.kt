/*
 * Keeps the app's login state and account requests behind one lazily created instance. Login state
 * comes from stored values: a non-empty "literature_token" means logged in, and "user_info" holds
 * the nickname. logIn, fetchUserInfo, logOut and requestVerifyCode each start an RxJava request
 * from NetHandler on the io scheduler. Results go to an optional per-call callback, to the
 * registered LoginStateChangeListeners, or both. fetchUserInfo and logOut write "user_info" before
 * they notify listeners, so a listener that reads getUserInfo sees the new value.
 */
package com.daltedex.literaturemodule.user.account

import android.text.TextUtils
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.account.LoginResult
import com.daltedex.literaturemodule.data.net.module.account.LogoutResponse
import com.daltedex.literaturemodule.data.net.module.account.UserInfoResponse
import com.daltedex.literaturemodule.data.net.module.account.VerificationCodeResult
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.account.login.LoginParam
import com.daltedex.literaturemodule.user.account.login.LoginStateChangeListener
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The private constructor means the only instance is the one created by the inst getter.
 */
class AccountManager private constructor() : IAccountManager {

    private val mLoginStateListeners = mutableListOf<LoginStateChangeListener>()
    /**
     * Holds the Disposables handed to onSubscribe by the logIn and fetchUserInfo subscriptions.
     */
    private val mCompositeDisposable = CompositeDisposable()

    companion object {

        private val TAG = "AccountManager"

        val ACCOUNT_TYPE = "com.daltedex.auth.phone"

        // @Volatile makes the instance written inside the lock visible to threads that read it
        // without taking the lock.
        @Volatile
        private var mInst: AccountManager? = null

        @get:JvmName("inst")
        val inst: AccountManager?
            get() {
                if (mInst == null) {
                    synchronized(AccountManager::class.java) {
                        // The second null check stops a thread that waited on the lock from
                        // creating a second instance after another thread already did.
                        if (mInst == null) {
                            mInst = AccountManager()
                        }
                    }
                }
                return mInst
            }

        // Java callers can use either the inst() getter renamed by JvmName or this static method;
        // both return the same instance.
        @JvmStatic fun getInst(): AccountManager? = inst
    }

    override fun getUserInfo(): String? = SPUtil.inst!!.getString("user_info")

    override fun isLogIn(): Boolean {
        // TextUtils.isEmpty treats null and "" alike, so a missing token and an empty one both
        // give false.
        val isLogIn = TextUtils.isEmpty(SPUtil.inst!!.getString("literature_token")).not()
        Log.d(TAG, "isLogIn : isLogIn=$isLogIn")
        return isLogIn
    }

    override fun isUserInfoComplete(): Boolean = false

    override fun registerLoginStateChangeListener(listener: LoginStateChangeListener) {
        // Duplicates are ignored, so each listener receives each notification once.
        if (!mLoginStateListeners.contains(listener)) {
            mLoginStateListeners.add(listener)
        }
    }

    override fun unRegisterLoginStateChangeListener(listener: LoginStateChangeListener) {
        mLoginStateListeners.remove(listener)
    }

    /**
     * fetchUserInfo calls this on the main thread after the nickname has been stored.
     */
    override fun notifyLogInNickname(nickname: String) {
        for (listener in mLoginStateListeners) {
            listener.notifyNickname(nickname)
        }
    }

    override fun notifyLogOut() {
        for (listener in mLoginStateListeners) {
            listener.onLogOut()
        }
    }

    override fun notifyLoginFailure(e: Exception) {
        for (listener in mLoginStateListeners) {
            listener.onLoginFailure(e)
        }
    }

    override fun logIn(param: LoginParam) {
        logIn(param, null)
    }

    override fun logIn(param: LoginParam, callback: ILoginCallback?) {
        Log.d(TAG, "logIn : param=$param, callback=$callback")
        // If any of the three fields is empty, the method logs and returns without a request, and
        // no callback is called.
        if (TextUtils.isEmpty(param.accountName) || TextUtils.isEmpty(param.accountType)
                || TextUtils.isEmpty(param.verification)) {
            Log.e(TAG, "logIn : param error !!! param=$param")
            return
        }
        NetHandler
                .inst
                .login(param)
                .retryWhen(RetryWithDelay(3, 1000))
                // io scheduler
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<LoginResult> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(result: LoginResult) {
                        Log.d(TAG, "login : result=${result}")
                        // The result is passed on unchecked, so the callback decides whether it
                        // counts as success.
                        callback?.onLoginResult(result)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e, "$TAG : login")
                        callback?.onLoginFailure()
                    }
                })
    }

    override fun fetchUserInfo(callback: IFetchUserInfoCallback?) {
        NetHandler
                .inst
                .fetchUserInfo("")
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(2, 1000))
                // main thread scheduler
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<UserInfoResponse> {

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(t: UserInfoResponse) {
                // Only resultCode 2000 with a non-null result counts as success. The nickname is
                // stored under "user_info", the key getUserInfo reads and the mine tab shows.
                if (t.resultCode == 2000 && t.result != null) {
                    val userInfo = UserInfo.convert(t.result)
                    SPUtil.inst!!.putString("user_info", userInfo.nickname)
                    callback?.onFetchUserInfoSuccess(userInfo)
                    // Listeners are notified after the callback, and only on success; failures
                    // reach only the callback.
                    notifyLogInNickname(userInfo.nickname)
                } else {
                    callback?.onFetchUserInfoFailure()
                }
            }

            override fun onError(e: Throwable) {
                Log.e(e, "$TAG : fetchUserInfo")
                callback?.onFetchUserInfoFailure()
            }

        })
    }

    override fun logOut() {
        NetHandler
                .inst
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<LogoutResponse> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(response: LogoutResponse) {
                        SPUtil.inst!!.putString("user_info", "")
                        // Any LogoutResponse clears the stored nickname and notifies listeners,
                        // without checking its fields; on error, nothing is cleared and listeners
                        // are not called.
                        notifyLogOut()
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e, "$TAG : logOut")
                    }

                })
    }

    /**
     * The caller gets no result from this request; errors are only logged.
     */
    override fun requestVerifyCode(param: VerificationCodeParam) {
        NetHandler
                .inst
                .getVerificationCode(param)
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<VerificationCodeResult> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(result: VerificationCodeResult) {

                    }

                    override fun onError(e: Throwable) {
                        Log.e(e, "$TAG : requestVerifyCode")
                    }

                })
    }

}
