/*
 * Fetches the launch book and reports the outcome through CallBack as either a book id or a
 * failure type. fetchLaunchBook polls the stored auth token, requests the book once a token is
 * present, records stats and calls back on the main thread. turnMainPage reports type 4 for each
 * String bus event; the other types are 1 for no token or a failed request, 2 for an empty result
 * and 3 for a non-2000 result code. unsubscribe cancels both subscriptions.
 */
package com.daltedex.literaturemodule.splash

import android.app.Activity
import android.text.TextUtils
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BaseResponse
import com.daltedex.literaturemodule.data.net.module.book.LaunchBookBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.base.SchedulerProvider
import com.daltedex.literaturemodule.global.record.RealTimeRecord
import com.daltedex.literaturemodule.global.rxbus.RxBus
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SplashLaunchReceive {


    private var mSubscription: Disposable? = null
    /**
     * Holds the fetch subscription; clear disposes it but leaves the container usable for a later
     * fetch.
     */
    private val mCompositeDisposable = CompositeDisposable()


    companion object {

        fun newInstance() = SplashLaunchReceive()
    }


    fun fetchLaunchBook(context: Activity, callBack: CallBack) {
        // This counter is shared across resubscriptions, so it counts empty-token checks: after 7
        // of them the next empty check fails with an error, which reaches onError as type 1.
        var count = 0;
        // Waits for an auth token, re-checking every 500 ms up to 7 times
        Observable.create<String> {
            if (SPUtil.inst?.authToken.isNullOrEmpty()) {
                if (count < 7) {
                    // Completing without a value makes repeatWhen resubscribe after the 500 ms
                    // timer, so this lambda runs again.
                    it.onComplete()
                    count++
                } else {
                    it.onError(Throwable("Token Must not be empty！"))
                }
            } else {
                // Emits the token without completing, so repeatWhen schedules no further check and
                // the chain moves on to the request.
                it.onNext(SPUtil.inst?.authToken ?: "")
            }
        }
                .subscribeOn(SchedulerProvider.getInst().io())
                .repeatWhen {
                    it.flatMap {
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                    }
                }
                .flatMap {
                    // Runs once per emitted token and marks the start of a match-rate measurement
                    // before the request.
                    Stat.record("path_match_rate", "key_match_rate_single_material", "start")
                    NetHandler.getInst().fetchLaunchBook()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResponse<LaunchBookBean>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: BaseResponse<LaunchBookBean>) {
                        // Any code other than 2000 is reported as type 3 and skips the channel
                        // code, the book checks and the end stat.
                        if (t.resultCode != 2000) {
                            RealTimeRecord.record("path_user_trace_new", "key_launch_book", "server_no_config_${t.resultCode}")
                            callBack.onFailedOrEmpty(3)
                            return
                        }
                        // A non-empty channel code is saved even when the book later turns out to
                        // be missing.
                        t.result?.channelCode?.let {
                            if (it.isNotEmpty())
                                PrefUtil.setKey("KEY_CHANNEL_CODE", t.result.channelCode)
                        }
                        // A null result, a null book or a book id of 0 or less all count as empty
                        // and are reported as type 2.
                        if (t.result == null || t.result.book == null || t.result.book.bookId <= 0) {
                            Stat.record("path_launch", "key_launch", "no_single_source_books")
                            RealTimeRecord.record("path_user_trace_new", "key_launch_book", "no_single_source_books")
                            callBack.onFailedOrEmpty(2)
                        } else {
                            Stat.record("path_launch", "key_launch", "fetch_success_${t.result.book.bookId}")
                            RealTimeRecord.record("path_user_trace_new", "key_launch_book", "fetch_success_${t.result.book.bookId}")
                            callBack.onGetBookSuccess(t.result.book.bookId)
                        }
                        Stat.record("path_match_rate", "key_match_rate_single_material", "end")
                    }

                    // Reached for a token that stayed empty through the retries or for a failed
                    // request. The callback runs first, then the stats; the trace gets the error
                    // message appended when there is one.
                    override fun onError(e: Throwable) {
                        callBack.onFailedOrEmpty(1)
                        Stat.record("path_launch", "key_launch", "fetch_failed_single_source_books")
                        if (!TextUtils.isEmpty(e.message)) {
                            RealTimeRecord.record("path_user_trace_new", "key_launch_book", "fetch_failed_single_source_books_" + e.message)
                        } else {
                            RealTimeRecord.record("path_user_trace_new", "key_launch_book", "fetch_failed_single_source_books")
                        }
                        Stat.record("path_match_rate", "key_match_rate_single_material", "error")
                        TLog.e("SplashLaunchReceive", "launch Book error=[%s]", e.message)
                    }
                })
    }

    // Reports failure type 4 whenever a String event arrives on the bus
    fun turnMainPage(callBack: CallBack) {
        mSubscription = RxBus.getIns().toObservable(String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    callBack.onFailedOrEmpty(4)
                }
    }

    /**
     * Stops both the fetch and the bus listener so that no callback fires after the caller is
     * gone.
     */
    fun unsubscribe() {
        mCompositeDisposable.clear()
        mSubscription?.dispose()
    }

    interface CallBack {
        fun onGetBookSuccess(bookId: Long)
        fun onFailedOrEmpty(type: Int)
    }
}
