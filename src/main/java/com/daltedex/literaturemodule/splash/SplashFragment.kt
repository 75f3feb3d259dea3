/*
 * Splash page content that closes its host activity after a fixed pause. onActivityCreated starts
 * a one-shot timer, and when it fires on the main thread the private finish asks the activity to
 * finish. In SplashActivity, that finish also opens the main page.
 */
package com.daltedex.literaturemodule.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseFragment
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.literature_frag_splash, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The single empty string is only a tick and its value is ignored, so onNext fires once,
        // 666 ms after subscription.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .delay(666, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(value: String) {
                        finish()
                    }

                    override fun onError(e: Throwable) {}

                })
    }

    private fun finish() {
        // Skips the call if the fragment is no longer attached when the delay ends.
        if (activity != null) {
            activity?.finish()
        }
    }

    companion object {
        fun newInstance() = SplashFragment()
    }

}
