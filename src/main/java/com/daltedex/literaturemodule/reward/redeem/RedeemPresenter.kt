/*
 * Fetches the redeem configuration on an IO thread and reports it to the view on the main thread.
 * It calls loadDataOK for a result code of 2000 with a non-null result, and loadDataFail for any
 * other response or an error. Each subscription is kept in a CompositeDisposable so that
 * unsubscribe can cancel pending requests.
 */
package com.daltedex.literaturemodule.reward.redeem

import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResponse
import com.daltedex.literaturemodule.global.base.BasePresenter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RedeemPresenter(var view: RedeemContract) : BasePresenter {

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable() // RxJava 取消注册，以避免内存泄露

    override fun unsubscribe() {
        // clear disposes every subscription added so far but leaves the composite usable, so
        // fetchRedeemConfig can still be called afterwards.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }

    fun fetchRedeemConfig() {
        NetHandler.getInst().fetchRedeemConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RedeemConfigResponse> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(response: RedeemConfigResponse) {
                        if (response.resultCode != 2000 || response.result == null) {
                            view.loadDataFail()
                        } else {
                            view.loadDataOK(response)
                        }
                    }

                    override fun onError(e: Throwable) {
                        view.loadDataFail()
                    }

                    override fun onComplete() {
                    }
                })
    }

}
