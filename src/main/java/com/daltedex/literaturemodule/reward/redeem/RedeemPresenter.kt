package com.daltedex.literaturemodule.reward.redeem

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResponse
import com.daltedex.literaturemodule.global.base.BasePresenter
import io.reactivex.disposables.a
import io.reactivex.disposables.b
import io.reactivex.u

class RedeemPresenter(var view: RedeemContract) : BasePresenter {

    private val mCompositeDisposable: a = a() // RxJava 取消注册，以避免内存泄露

    /**
     * Disposes every subscription added in onSubscribe.
     */
    override fun unsubscribe() {
        mCompositeDisposable.a()
    }

    override fun subscribe() {

    }

    fun fetchRedeemConfig() {
        NetHandler.getInst().fetchRedeemConfig()
                .b(io.reactivex.e.a.b())
                .a(io.reactivex.android.b.a.a())
                .subscribe(object : u<RedeemConfigResponse> {
                    override fun onSubscribe(d: b) {
                        // Each request is registered so that unsubscribe can cancel it.
                        mCompositeDisposable.a(d)
                    }

                    override fun onNext(response: RedeemConfigResponse) {
                        // Only resultCode 2000 with a non-null result counts as success. Any other
                        // code, or a missing result, shows the error page.
                        if (response.resultCode != 2000 || response.result == null) {
                            view.loadDataFail()
                        } else {
                            view.loadDataOK(response)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Network and parsing errors take the same failure path as a bad response.
                        view.loadDataFail()
                    }

                    override fun onComplete() {
                    }
                })
    }

}
