/*
 * Tracks how long the app is used. appBoot records a boot event about a second later and starts
 * the clock. collectAppUseTime reports the time since the last reset, sends it at once and
 * restarts the clock.
 */
package com.daltedex.literaturemodule.global

import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.log.Log
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object AppUseHelper {
    private val TAG = Stat::class.java.simpleName
    private var mTimestamp: Long = 0

    /**
     * Example: with the clock set at 10,000 ms and a call at 70,000 ms, the recorded value is
     * 60,000. Before the boot callback has run, mTimestamp is 0, so the full current epoch time is
     * recorded.
     */
    fun collectAppUseTime() {
        Log.d(TAG, "collectAppUseTime :")

        Stat.record("path_use_time", "literature_android", System.currentTimeMillis() - mTimestamp)
        Stat.realTimeSend()
        mTimestamp = System.currentTimeMillis()
    }

    fun appBoot() {
        // record the boot event after a one second delay, observed on the main thread
        Observable.just(System.currentTimeMillis()).subscribeOn(Schedulers.io()).delay(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {

            override fun onSubscribe(d: Disposable) {}

            override fun onNext(o: Long) {
                // This takes the current time rather than the emitted value, so the one-second
                // delay is not counted as use time.
                mTimestamp = System.currentTimeMillis()

                Stat.record("path_kernel", "key_kernel", "boot")
            }

            override fun onError(e: Throwable) {
                Log.e(e, "appBoot :")
            }

            override fun onComplete() {}
        })
    }
}
