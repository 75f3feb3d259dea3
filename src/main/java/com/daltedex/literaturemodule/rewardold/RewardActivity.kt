/*
 * The old reward page for the daily reading tasks and the sign-in. onCreate loads the layout,
 * wires the back button and makes this activity the task view's listener, then fetches the reward
 * config. Both requests run on an IO thread and report on the main thread. There a 2000 result
 * updates the shared RewardInfoHandler and then the DailyTaskView. Each subscription goes into one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package com.daltedex.literaturemodule.rewardold

import android.os.Bundle
import android.view.View
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.reward.RewardConfigResponse
import com.daltedex.literaturemodule.data.net.module.sign.SignResponse
import com.daltedex.literaturemodule.global.base.BaseActivity
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.rewardold.util.IReadListener
import com.daltedex.literaturemodule.rewardold.util.RewardInfoHandler
import com.daltedex.literaturemodule.rewardold.view.DailyTaskView
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The old reward page: the daily reading tasks and the daily sign-in.
 */
class RewardActivity : BaseActivity(), IReadListener {

    /**
     * lateinit, set in onCreate before any request starts, so the callbacks can use it.
     */
    private lateinit var mDailyTaskView: DailyTaskView
    /**
     * Holds both requests' subscriptions. clear() disposes them but leaves the container usable.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reward_old_activity)
        findViewById<View>(R.id.reward_old_back).setOnClickListener { finish() }
        mDailyTaskView = findViewById(R.id.reward_old_daily_task)
        // Sign-in and go-read taps on the task view come back to signAction and goReadClick here.
        mDailyTaskView.setReadListener(this)
        fetchRewardConfig()
    }

    private fun fetchRewardConfig() {
        NetHandler.inst.fetchRewardConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RewardConfigResponse> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(response: RewardConfigResponse) {
                        // Any other result code leaves both the stored info and the view
                        // unchanged.
                        if (response.resultCode == 2000) {
                            RewardInfoHandler.getInstance().saveRewardInfo(response)
                            mDailyTaskView.updateUI(response)
                        }
                    }

                    // Failures are only logged, and the task view keeps what it already showed.
                    override fun onError(e: Throwable) {
                        Log.e(TAG, "fetchRewardConfig error: ${e.message}")
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Sign-in goes to the server first. The local sign count grows only when the server answers
     * 2000.
     */
    override fun signAction() {
        NetHandler.inst.fetchSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SignResponse> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(response: SignResponse) {
                        if (response.resultCode == 2000) {
                            // Only the response's code is read. The count change comes from the
                            // local increment, not from the response body.
                            RewardInfoHandler.getInstance().signRewardTimeIncrease()
                            mDailyTaskView.refreshUI()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, "fetchSign error: ${e.message}")
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Reading happens on the shelf, under this page.
     */
    override fun goReadClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any request still running, so its callbacks no longer reach mDailyTaskView.
        mCompositeDisposable.clear()
    }
}
