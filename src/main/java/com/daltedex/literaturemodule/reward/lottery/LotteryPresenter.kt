/*
 * Requests lottery data through NetHandler and reports each outcome to an optional
 * ILotteryCallback. Every request subscribes on the RxJava io scheduler and observes on the
 * Android main thread, so all callback methods run on the UI thread. A response counts as success
 * only when resultCode is 2000 and result is non-null. Drawing a reward takes two steps: a
 * successful applyReward leads to refreshLotteryConfig, which fetches the config again so the
 * callback gets the reward and the updated config together.
 */
package com.daltedex.literaturemodule.reward.lottery

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResponse
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResult
import com.daltedex.literaturemodule.data.net.module.lottery.reward.LotteryResponse
import com.daltedex.literaturemodule.data.net.module.lottery.reward.LotteryResult
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LotteryPresenter {

    /**
     * Read each time a result arrives, so a callback swapped or cleared while a request is running
     * affects that request's outcome; when it is null, results are dropped without notice.
     */
    var mCallback: ILotteryCallback? = null


    constructor()

    /**
     * Sets the callback at construction; the no-argument form leaves it null until it is assigned.
     */
    constructor(callback: ILotteryCallback) : this() {
        this.mCallback = callback
    }

    /**
     * Signals loading before subscribing; after that, each emitted response leads to
     * fetchLotteryConfigOK or fetchLotteryConfigFail, and an error leads to
     * fetchLotteryConfigFail.
     */
    fun fetchLotteryConfig() {
        mCallback?.fetchLotteryConfigLoading()
        NetHandler.getInst().lotteryEnter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<LotteryConfigResponse> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(it: LotteryConfigResponse) {
                        if (it.resultCode == 2000 && it.result != null) {
                            mCallback?.fetchLotteryConfigOK(it.result!!)
                        } else {
                            mCallback?.fetchLotteryConfigFail()
                        }

                    }

                    override fun onError(e: Throwable) {
                        mCallback?.fetchLotteryConfigFail()
                    }
                })

    }

    /**
     * Sends no loading signal. A 2000 response with a result does not notify the callback directly
     * but chains into refreshLotteryConfig; code 2002 maps to applyLotteryOKLimit, and any other
     * code or an error maps to applyLotteryFail.
     */
    fun applyReward() {

        NetHandler.getInst().applyReward()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<LotteryResponse>{
                    override fun onComplete() {
                    }

                    override fun onNext(it: LotteryResponse) {
                        if (it.resultCode == 2000 && it.result != null) {
                            // The reward is held until the fresh config arrives, so if that second
                            // fetch fails the callback gets applyLotteryFail even though the
                            // reward request returned 2000.
                            refreshLotteryConfig(it.result!!)
                        }else if(it.resultCode == 2002){
                            mCallback?.applyLotteryOKLimit()
                        } else {
                            mCallback?.applyLotteryFail()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        mCallback?.applyLotteryFail()
                    }
                })
    }

    /**
     * Uses the same config endpoint as fetchLotteryConfig but sends no loading signal and routes
     * results to the apply callbacks; this@LotteryPresenter makes explicit that mCallback is the
     * presenter's field.
     */
    fun refreshLotteryConfig(lotteryResult: LotteryResult) {
        return NetHandler.getInst().lotteryEnter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<LotteryConfigResponse> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(it: LotteryConfigResponse) {
                        if (it.resultCode == 2000 && it.result != null) {
                            this@LotteryPresenter.mCallback?.applyLotteryOK(lotteryResult , it.result!!)
                        } else {
                            this@LotteryPresenter.mCallback?.applyLotteryFail()
                        }
                    }

                    override fun onError(e: Throwable) {
                        this@LotteryPresenter.mCallback?.applyLotteryFail()
                    }
                })
    }

    /**
     * Silent refresh with no loading signal: errors and non-2000 responses are ignored, so the UI
     * keeps its current state, and only a valid config reaches updateLotteryConfigOK.
     */
    fun updateLotteryUI() {
        NetHandler.getInst().lotteryEnter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<LotteryConfigResponse> {
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(it: LotteryConfigResponse) {
                        if (it.resultCode == 2000 && it.result != null) {
                           mCallback?.updateLotteryConfigOK(it.result!!)
                        }
                    }
                })
    }
}
