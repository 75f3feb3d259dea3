/*
 * Requests the reward config on an IO thread and handles the answer on the main thread. Only a
 * 2000 result is stored, in the shared RewardInfoHandler. Nothing is returned to the caller, so
 * anyone who needs the config reads the handler afterwards.
 */
package com.daltedex.literaturemodule.reward

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.reward.RewardConfigResponse
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.reward.handler.RewardInfoHandler
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Fetches the daily reading-reward config and keeps it in RewardInfoHandler.
 */
class RewardPresenter {

    fun fetchRewardConfig() {
        NetHandler.inst.fetchRewardConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RewardConfigResponse> {
                    // The Disposable is not kept, so nothing here cancels the request once it has
                    // started.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(response: RewardConfigResponse) {
                        // Only resultCode 2000 is kept; anything else leaves the old info.
                        if (response.resultCode == 2000) {
                            // This is the same store that rewardold.util.RewardInfoHandler hands
                            // out, so the old screens see this config too.
                            RewardInfoHandler.getInstance().saveRewardInfo(response)
                        }
                    }

                    // Errors are only logged. The stored reward info stays as it was, and the
                    // caller gets no signal.
                    override fun onError(e: Throwable) {
                        Log.e(TAG, "fetchRewardConfig error: ${e.message}")
                    }

                    override fun onComplete() {
                    }
                })
    }

    companion object {
        private const val TAG = "RewardPresenter"
    }
}
