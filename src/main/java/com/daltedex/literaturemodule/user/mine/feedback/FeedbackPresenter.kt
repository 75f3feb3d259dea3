/*
 * Validates the feedback form and runs the submit flow for a FeedbackContract.View. subscribe
 * watches both text fields and keeps two validity flags current. feedback reads the content flag,
 * checks connectivity, shows the progress dialog and reports success after a 2 s delay on the UI
 * scheduler. Every subscription goes into one CompositeDisposable, which unsubscribe clears.
 */
package com.daltedex.literaturemodule.user.mine.feedback

import android.support.v7.widget.AppCompatEditText
import android.text.TextUtils

import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.utils.CheckUtil
import com.daltedex.literaturemodule.utils.NetUtil
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.functions.BiFunction
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Observer

import java.util.concurrent.TimeUnit

/**
 * 用户反馈
 */
class FeedbackPresenter(view: FeedbackContract.View, schedulerProvider: BaseSchedulerProvider,
                        content: AppCompatEditText, phone: AppCompatEditText) : FeedbackContract.Presenter {

    /**
     * Only the combineLatest function writes these flags, and they stay false until both fields
     * have emitted.
     */
    private var mIsValidContent = false
    private var mIsValidPhone = false

    private val mView = CheckUtil.checkNotNull(view, "view cannot be null !")
    private val mSchedulerProvider: BaseSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider, "schedulerProvider cannot be null !")
    private val mContent: AppCompatEditText = CheckUtil.checkNotNull(content, "content view cannot be null !")
    private val mPhone: AppCompatEditText = CheckUtil.checkNotNull(phone, "phone view cannot be null !")
    private val mCompositeDisposable = CompositeDisposable()

    companion object {
        private const val TAG = "FeedbackPresenter"
    }

    /**
     * This must stay below the property initializers. setPresenter calls subscribe, which needs
     * mPhone, mContent and mCompositeDisposable to be set already.
     */
    init {
        mView.setPresenter(this)
    }

    override fun subscribe() {

        // 监听输入，校验手机号（11位）与反馈内容（去除首尾空白后至少6个字）
        Observable.combineLatest(
                mPhone.textChanges(),
                mContent.textChanges(),
                BiFunction<CharSequence, CharSequence, Boolean> { t1, t2 ->
                    mIsValidPhone = !TextUtils.isEmpty(t1) && t1.toString().length == 11
                    // Trimming drops leading and trailing characters up to the space code. So "
                    // abcdef  " counts 6 and passes, while "  abc " counts 3 and fails. The phone
                    // check above only counts characters; it does not check for digits.
                    mIsValidContent = !TextUtils.isEmpty(t2) && t2.toString().trim { it <= ' ' }.length >= 6
                    return@BiFunction mIsValidPhone && mIsValidContent
                }
        ).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            // The combined value is unused; only the flags set in the function matter.
            override fun onNext(t: Boolean) {
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

        })
    }

    override fun feedback() {
        // Only the content flag gates submission. mIsValidPhone is not read here, so the contact
        // field never blocks a submit.
        if (!mIsValidContent) {
            mView.showSnack("请输入至少6个字的反馈内容")
            return
        }
        if (!NetUtil.isConnected()) {
            mView.showSnack("请检查网络连接")
            return
        }
        mView.feedbacking()
        // 延时2秒后回调反馈成功
        Observable.just("")
                .subscribeOn(mSchedulerProvider.io())
                .delay(2000L, TimeUnit.MILLISECONDS)
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<String> {
                    // Adding this to the composite lets unsubscribe cancel the delay before
                    // onFeedbackSuccess runs.
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: String) {
                        mView.onFeedbackSuccess()
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })
    }

    override fun unsubscribe() {
        // Unlike dispose, clear leaves the composite usable, so a later subscribe or feedback can
        // add to it again.
        mCompositeDisposable.clear()
    }

}
