/*
 * Sends the reward exchange request through NetHandler and turns the response into
 * IRewardFeedbackCallback calls. fetchLoading comes first, then fetchOK, fetchOKExisted or
 * fetchFail depending on the response or error.
 */
package com.daltedex.literaturemodule.reward.feedback

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.reward.exchage.RewardExchangeResponse

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RewardFeedbackPresenter() {

    /**
     * Stays null when the no-argument constructor is used; every call goes through ?., so nothing
     * is reported in that case.
     */
    var mCallback: IRewardFeedbackCallback? = null

    constructor(callback: IRewardFeedbackCallback) : this(){
        this.mCallback = callback
    }

    fun reward(rewardType : Int, name: String, phone : String, address :String){
        // Runs on the caller's thread before the request is subscribed.
        mCallback?.fetchLoading()

        // request on the io scheduler, deliver the result on the main thread
        NetHandler.getInst().exchange(rewardType, name, phone, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RewardExchangeResponse> {
                    override fun onComplete() {

                    }

                    override fun onNext(exchangeResponse: RewardExchangeResponse) {
                        // Code 2000 counts as success only with a non-null result; 2000 with a
                        // null result falls to fetchFail, as does any code other than 2001.
                        if (exchangeResponse.resultCode == 2000 && exchangeResponse.result != null) {
                            mCallback?.fetchOK(exchangeResponse.result)
                        }else if (exchangeResponse.resultCode == 2001) {
                            mCallback?.fetchOKExisted()
                        } else {
                            mCallback?.fetchFail()
                        }

                    }

                    // Request errors reach the view the same way as unhandled result codes.
                    override fun onError(e: Throwable) {
                        mCallback?.fetchFail()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })



    }
}
