/*
 * Shows a bottom sheet that offers to spend the user's points on one ExchangPhoneChipInfo item,
 * then sends the redeem request. newInstance puts the item, the config and the callback into
 * fields before the fragment is shown. onCreateView reads those fields to fill the title, hint and
 * button text, and it dismisses at once if no item was set. Tapping the button starts a dot
 * animation and the network call together, and both subscriptions live in one CompositeDisposable.
 * A result code of 2000 with a non-null result hands the item and result to the callback and
 * closes the dialog; any other outcome restores the button so the user can try again.
 */
package com.daltedex.literaturemodule.reward.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResponse
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResult
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangPhoneChipInfo
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResult
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.utils.ToastUtil
import com.daltedex.permission.utils.ResUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class RedeemDialogPiecesFragment : DialogFragment(), View.OnClickListener {

    /**
     * These fields are set only by newInstance and are not saved in arguments, so if the system
     * recreates the fragment through its empty constructor they come back null, and onCreateView
     * then dismisses.
     */
    private var mRedeemCallback: RedeemCallback? = null
    private var mTvRedeemTitle: TextView? = null
    private var mTvRedeemDetails: TextView? = null
    private var mTvDoRedeem: TextView? = null

    private var mRedeemConfigResult: RedeemConfigResult? = null
    private var exchangPhoneChipInfo: ExchangPhoneChipInfo? = null

    /**
     * Set before a request starts and cleared only on failure or error, so further taps while a
     * request runs do nothing.
     */
    private var isLoading = false
    /**
     * Holds both the interval ticker and the redeem request, so one clear() stops the dot
     * animation and drops any pending response.
     */
    private val mCompositeDisposable = CompositeDisposable()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without an item there is nothing to show or redeem, so the dialog closes and no view is
        // inflated.
        if (exchangPhoneChipInfo == null) {
            dismissAllowingStateLoss()
            return null
        }
        val view = inflater.inflate(R.layout.dialog_redeem, container, false)

        mTvRedeemTitle = view.findViewById(R.id.tv_redeem_title)
        mTvRedeemDetails = view.findViewById(R.id.tv_redeem_details)

        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)

        mTvDoRedeem = view.findViewById(R.id.tv_do_redeem)
        mTvDoRedeem?.setOnClickListener(this)

        mTvRedeemTitle?.text = exchangPhoneChipInfo?.title ?: ""
        mTvRedeemDetails?.text = exchangPhoneChipInfo?.exchangeHint ?: ""


        // Picks the button text from the current balance. For example, with 300 points and
        // needPoints of 200, the subtitle is formatted into reward_dialog_redeem_points; with 100
        // points, the "no" string is shown instead.
        val userPoints = UserManager.getUserPoints()
        if (userPoints >= exchangPhoneChipInfo!!.needPoints) {
            mTvDoRedeem?.text = ResUtils.getString(R.string.reward_dialog_redeem_points, (exchangPhoneChipInfo?.subtitle
                    ?: ""))
        } else {
            mTvDoRedeem?.text = ResUtils.getString(R.string.reward_dialog_redeem_points_no)
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The window is pinned to the bottom of the screen, spans the full width, fits its content
        // in height and has a transparent background.
        val window = dialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val windowAttributes = window.attributes
            windowAttributes.gravity = Gravity.BOTTOM
            windowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            windowAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            windowAttributes.windowAnimations = R.style.BottomDialogAnimation
            window.attributes = windowAttributes
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_do_redeem -> {
                val userPoints = UserManager.getUserPoints()
                // The balance is checked again at tap time, because it may have changed since the
                // view was built; with too few points the tap opens the welfare screen instead of
                // redeeming.
                if (userPoints >= exchangPhoneChipInfo!!.needPoints) {
                    if (isLoading) {
                        return
                    }
                    isLoading = true

                    loading()
                    Stat.record("path_redeem", "key_redeem_dialog", exchangPhoneChipInfo!!.id)
                } else {
                    IntentHelper.toWelfare(v.context)
                }
            }
            R.id.iv_close -> this.dismissAllowingStateLoss()
        }
    }

    fun fetchRedeem(id: String) {
        // The request runs on the IO scheduler and its callbacks arrive on the main thread, so
        // they can touch the views directly.
        NetHandler.inst
                .fetchRedeem(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RedeemResponse> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(redeemResponse: RedeemResponse) {
                        // The response can arrive after the host activity is finishing or
                        // destroyed, and in that case the views are left alone.
                        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing) {
                            return
                        }
                        // Success needs both the 2000 code and a non-null result; a 2000 code with
                        // no body goes down the failure branch.
                        if (redeemResponse.resultCode == 2000 && redeemResponse.result != null) {
                            mRedeemCallback?.redeemOK(exchangPhoneChipInfo!!, redeemResponse.result!!)
                            dismissAllowingStateLoss()
                        } else {
                            // Clearing stops the ticker first, since it would otherwise overwrite
                            // the restored button text on its next 500 ms tick.
                            mCompositeDisposable.clear()
                            ToastUtil.show("\u5151\u6362\u5931\u8d25")
                            mTvDoRedeem?.text = ResUtils.getString(R.string.reward_dialog_redeem_points, (exchangPhoneChipInfo
                                    ?: null)?.subtitle ?: "")
                            isLoading = false
                        }
                    }

                    override fun onError(t: Throwable) {
                        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing) {
                            return
                        }
                        mCompositeDisposable.clear()
                        ToastUtil.show("\u5151\u6362\u5931\u8d25")
                        mTvDoRedeem?.text = ResUtils.getString(R.string.reward_dialog_redeem_points, (exchangPhoneChipInfo
                                ?: null)?.subtitle ?: "")
                        isLoading = false
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Starts the ticker and then fires the request at once, so the two run in parallel until one
     * of them clears the disposable set.
     */
    fun loading() {
        // Cycles the button text through one to three dots while the redeem request runs
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing) {
                            return
                        }
                        // t counts ticks from 0 and tick t arrives about (t+1)*500 ms in, so t=0
                        // gives one dot, t=1 two, t=2 three, and t=3 one again.
                        when (t % 3) {
                            0L -> {
                                mTvDoRedeem?.text = "\u6b63\u5728\u5151\u6362."
                            }
                            1L -> {
                                mTvDoRedeem?.text = "\u6b63\u5728\u5151\u6362.."
                            }
                            2L -> {
                                mTvDoRedeem?.text = "\u6b63\u5728\u5151\u6362..."
                            }
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onError(t: Throwable) {
                        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing) {
                            return
                        }
                    }

                    override fun onComplete() {
                    }

                })

        // The item id is turned into the string form that fetchRedeem takes.
        fetchRedeem(exchangPhoneChipInfo!!.id.toString() + "")
    }

    /**
     * Clearing on detach stops the ticker and drops the request, so neither callback runs against
     * a fragment that has left its activity.
     */
    override fun onDetach() {
        super.onDetach()
        mCompositeDisposable.clear()
    }

    /**
     * Called on the main thread with the redeemed item and a non-null result, just before the
     * dialog dismisses itself.
     */
    interface RedeemCallback {
        fun redeemOK(bean: ExchangPhoneChipInfo, result: RedeemResult)
    }


    companion object {
        /**
         * All three values are stored as fields, not in arguments, so they hold only for this
         * instance.
         */
        fun newInstance(redeemConfigResult: RedeemConfigResult, bean: ExchangPhoneChipInfo, callback: RedeemCallback): RedeemDialogPiecesFragment {
            val fragment = RedeemDialogPiecesFragment()
            fragment.mRedeemConfigResult = redeemConfigResult
            fragment.exchangPhoneChipInfo = bean
            fragment.mRedeemCallback = callback
            return fragment
        }
    }
}
