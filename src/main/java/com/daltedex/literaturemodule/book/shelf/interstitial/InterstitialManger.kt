/*
 * Decides whether the interstitial should appear and fetches its content. showIntertial reads a
 * one-shot flag kept in shared preferences. fetchInterstitial passes a successful network result
 * to a callback on the main thread and tracks the request, so unsubscribe can cancel it.
 */
package com.daltedex.literaturemodule.book.shelf.interstitial

import android.util.Log

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.interstitial.InterstitialResponse
import com.daltedex.literaturemodule.global.SPUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class InterstitialManger {

    private val mCompositeDisposable = CompositeDisposable()

    companion object {
        fun newInstance(): InterstitialManger {
            return InterstitialManger()
        }
    }

    fun showIntertial(): Boolean {
        // Returns true only on the very first call: a missing or false flag is flipped to true, so
        // every later call returns false, even in a new process.
        val showInterstitial = SPUtil.inst!!.getBoolean("interstitial_show", false)
        if (!showInterstitial) {
            SPUtil.inst!!.putBoolean("interstitial_show", true)
        }
        return !showInterstitial
    }

    fun fetchInterstitial(callback: IIterstitialCallback) {
        NetHandler.getInst().fetchInterstitial()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<InterstitialResponse> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(@NonNull d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(@NonNull t: InterstitialResponse) {
                        // Only result code 2000 reaches the callback. Any other code, and any
                        // error, ends without calling it, so the caller gets no failure signal.
                        if (t.resultCode == 2000) {
                            val result = t.result
                            callback?.onFetchInterstitialSuccess(result)
                            Log.d("x-debug", "fetchInterstitial-> $result")
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    fun unsubscribe(){
        // Cancels a pending fetch so the callback is not invoked afterwards, while the manager can
        // still start new fetches.
        mCompositeDisposable.clear()
    }

}
