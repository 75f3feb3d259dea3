/*
 * Runs the choice fetch from NetHandler on the IO scheduler and reports the outcome to the given
 * callback on the main thread.
 */
package com.daltedex.literaturemodule.book.store.choice

import android.annotation.SuppressLint
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observer

class ChoicePresenter {
    @SuppressLint("CheckResult")
    fun fetchChoiceConfig(myCallback: IChoiceCallback) {
        NetHandler.getInst().fetchChoice()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ChoiceResponse> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ChoiceResponse) {
                        // Only a resultCode of 2000 counts as success: 2000 calls fetchOK with the
                        // whole response, and any other code calls fetchFail.
                        if (t.resultCode == 2000) {
                            myCallback?.fetchOK(t)

                        } else {
                            myCallback?.fetchFail()
                        }
                    }

                    // Stream errors, such as a failed request, end in the same fetchFail as a bad
                    // result code.
                    override fun onError(e: Throwable) {
                        myCallback?.fetchFail()
                    }
                })
    }
}
