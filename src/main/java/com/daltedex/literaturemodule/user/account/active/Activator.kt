/*
 * Sends an activation request built from a fresh ActiveParam through NetHandler, running the call
 * on the io scheduler and delivering results on the Android main thread. check sends the same
 * request with no callback, so its result is only logged. activate passes each emitted
 * ActivateResult to its callback. Errors left after the retry policy are only logged and never
 * reach the callback.
 */
package com.daltedex.literaturemodule.user.account.active

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.account.ActivateResult
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.account.ActiveParam
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object Activator {
    private val TAG = "Activator"

    fun check() {
        activate(null)
    }

    fun activate(callback: IActivatorCallback?) {
        val activeParam: ActiveParam = ActiveParam.newInstance()
        // retryWhen re-subscribes to the request each time RetryWithDelay's observable emits after
        // an error, so a failure reaches onError only once that policy stops retrying.
        NetHandler.inst.activate(activeParam)
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(5, 1000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ActivateResult> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(result: ActivateResult) {
                        Log.d(TAG, "activate : onNext result=" + result)
                        if (null != callback) {
                            callback.onActivate(result)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e, String.format("%s : activate", TAG))
                    }

                    override fun onComplete() {
                        Log.d(TAG, "activate : onComplete")
                    }
                })
    }
}
