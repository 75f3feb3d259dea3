/*
 * Runs a login screen that uses a phone number and a verification code. It watches both text
 * fields to keep two validity flags, and it gates the login and code-request actions on those
 * flags and on the agreement checkbox. subscribe must run before login or getCode can pass their
 * checks, because both flags stay false until then. A successful login leads into fetchUserInfo,
 * and the view then gets either onLoginSuccess with the user info or onLoginFailure. Every stream
 * subscription goes into one CompositeDisposable, which unsubscribe disposes.
 */
package com.daltedex.literaturemodule.user.account.login

import android.support.v7.widget.AppCompatEditText
import android.text.TextUtils
import android.widget.CheckBox
import com.daltedex.literaturemodule.data.net.module.account.LoginResult
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.account.AccountManager
import com.daltedex.literaturemodule.user.account.IFetchUserInfoCallback
import com.daltedex.literaturemodule.user.account.ILoginCallback
import com.daltedex.literaturemodule.user.account.UserInfo
import com.daltedex.literaturemodule.user.account.VerificationCodeParam
import com.daltedex.literaturemodule.utils.CheckUtil
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

class LoginPresenter(view: LoginContract.View,
                     schedulerProvider: BaseSchedulerProvider,
                     phone: AppCompatEditText,
                     code: AppCompatEditText,
                     check: CheckBox) : LoginContract.Presenter {
    private val mView: LoginContract.View = CheckUtil.checkNotNull(view,"view cannot be null !")
    private val mSchedulerProvider: BaseSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider,"schedulerProvider cannot be null !")
    private val mCompositeDisposable = CompositeDisposable()
    private val mPhone: AppCompatEditText = CheckUtil.checkNotNull(phone,"phone view cannot be null !")
    private val mCode: AppCompatEditText = CheckUtil.checkNotNull(code,"code view cannot be null !")
    private val mCheck: CheckBox = CheckUtil.checkNotNull(check,"check view cannot be null !")
    /**
     * Set only inside the combineLatest function in subscribe and read by login and getCode; both
     * start false.
     */
    private var mIsValidPhone = false
    private var mIsValidCode = false

    companion object {
        private val TAG = "LoginPresenter"
        /**
         * Countdown length in one-second ticks; with 60 the view sees onTimmer values from 60 down
         * to 1.
         */
        private val TIMMER: Int = 60
    }

    init {
        mView.setPresenter(this)
    }

    override fun subscribe() {
        // combineLatest calls apply only after both fields have emitted; textChanges emits the
        // current text on subscription, so the flags are set at once and again on every edit.
        Observable.combineLatest(mPhone.textChanges(),
                mCode.textChanges(),
                object : BiFunction<CharSequence, CharSequence, Boolean> {
                    override fun apply(phone: CharSequence, code: CharSequence): Boolean {
                        // A phone is valid only at exactly 11 characters, and a code needs at
                        // least 4, e.g. "123" fails and "1234" passes.
                        mIsValidPhone = !TextUtils.isEmpty(phone) && phone.length == 11
                        mIsValidCode = !TextUtils.isEmpty(code) && code.length > 3
                        return mIsValidPhone && mIsValidCode
                    }
                }
        )
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // The combined Boolean is ignored; only the flags set in apply are used.
                    override fun onNext(t: Boolean) {
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e, String.format("%s : %s", TAG, "subscribe :"))
                    }

                    override fun onComplete() {
                    }
                })
    }

    override fun login() {
        Log.d(TAG, "login : mIsValidPhone=" + mIsValidPhone + ", mIsValidCode=" + mIsValidCode)
        // Checks run phone, then code, then the agreement checkbox; the first failure shows its
        // snack and returns, so one tap shows at most one message.
        if (!mIsValidPhone) {
            mView.showSnack("请输入正确的手机号码")
            return
        }
        if (!mIsValidCode) {
            mView.showSnack("请输入正确的验证码")
            return
        }
        if (!mCheck.isChecked) {
            mView.showSnack("请勾选同意《用户协议》与《隐私政策》")
            return
        }
        mView.loging()

        val accountManager = AccountManager.inst!!
        // The code is trimmed of leading and trailing characters up to space while the phone is
        // sent as typed; success only moves on to fetchUserInfo, so the view hears of success only
        // once the user info arrives.
        accountManager.logIn(LoginParam(mPhone.text.toString(), mCode.text.toString().trim { it <= ' ' }), object : ILoginCallback {
            override fun onLoginResult(result: LoginResult) {
                fetchUserInfo()
            }

            override fun onLoginFailure() {
                mView.onLoginFailure()
            }
        })
    }

    override fun getCode() {
        Log.d(TAG, "getCode : mIsValidPhone=" + mIsValidPhone)
        if (!mIsValidPhone) {
            mView.showSnack("请输入正确的手机号码")
            return
        }

        val accountManager = AccountManager.inst!!

        // The countdown starts right after this call, without waiting for any result from it.
        accountManager.requestVerifyCode(VerificationCodeParam(mPhone.text.toString()))
        // interval fires at once and then every second; take(60) ends it after the 60th tick (t =
        // 0..59), about 59 seconds in, and onComplete then calls onTimmerEnd.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .take(TIMMER.toLong())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        Log.d(TAG, "onTimmer start :")
                        mView.onTimmerStart()
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: Long) {
                        // Counts down: t = 0 shows 60, and t = 59 shows 1.
                        mView.onTimmer((TIMMER.toLong() - t).toInt())
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e, String.format("%s : getCode count.", TAG))
                    }

                    override fun onComplete() {
                        Log.d(TAG, "onTimmer end :")
                        mView.onTimmerEnd()
                    }
                })
    }

    override fun fetchUserInfo() {
        Log.d(TAG, "fetchUserInfo :")

        val accountManager = AccountManager.inst!!

        accountManager.fetchUserInfo(object : IFetchUserInfoCallback {
            override fun onFetchUserInfoSuccess(userInfo: UserInfo) {
                mView.onLoginSuccess(userInfo)
            }

            override fun onFetchUserInfoFailure() {
                mView.onLoginFailure()
            }
        })
    }

    override fun unsubscribe() {
        // A disposed CompositeDisposable disposes anything added to it later, so any stream
        // started by a later subscribe or getCode on this presenter is cancelled as soon as it is
        // added.
        mCompositeDisposable.dispose()
    }
}
