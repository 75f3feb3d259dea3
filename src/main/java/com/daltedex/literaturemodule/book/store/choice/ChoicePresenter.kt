package com.daltedex.literaturemodule.book.store.choice

import android.annotation.SuppressLint
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceResponse
import io.reactivex.android.b.a
import io.reactivex.disposables.b
import io.reactivex.u

/**
 * Turns the network response into a single callback: fetchOK or fetchFail, never both.
 */
class ChoicePresenter {
    @SuppressLint("CheckResult")
    fun fetchChoiceConfig(myCallback: IChoiceCallback) {
        NetHandler.getInst().fetchChoice()
                .b(io.reactivex.e.a.b())
                .a(a.a())
                .subscribe(object : u<ChoiceResponse> {
                    override fun onComplete() {
                    }

                    // The disposable is not kept, so the request always runs to completion.
                    // ChoiceActivity checks isFinishing in its callbacks.
                    override fun onSubscribe(d: b) {
                    }

                    override fun onNext(t: ChoiceResponse) {
                        // Only resultCode 2000 counts as success. Any other code is treated the
                        // same as a failed request.
                        if (t.resultCode == 2000) {
                            myCallback?.fetchOK(t)

                        } else {
                            myCallback?.fetchFail()
                        }
                    }

                    override fun onError(e: Throwable) {
                        myCallback?.fetchFail()
                    }
                })
    }
}
