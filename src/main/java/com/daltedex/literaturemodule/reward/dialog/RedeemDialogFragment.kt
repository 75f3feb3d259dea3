/*
 * Bottom-sheet dialog that lets the user spend points on one exchange rule. newInstance sets the
 * config, the rule and the callback directly on the instance. onCreateView fills in the rule's
 * title and time, plus a button label that depends on whether the user's points cover needPoints.
 * Tapping the button with enough points starts loading, which shows a progress label and sends the
 * redeem request. Success hands the result to RedeemCallback and closes the dialog; failure
 * restores the label and allows another try. Every subscription goes into mCompositeDisposable,
 * which is cleared on failure and on detach.
 */
package com.daltedex.literaturemodule.reward.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResponse
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResult
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean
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

class RedeemDialogFragment : DialogFragment(), View.OnClickListener {

    private var mTvRedeemTitle: TextView? = null
    private var mTvRedeemDetails: TextView? = null
    private var mTvDoRedeem: TextView? = null

    private var mRedeemConfigResult: RedeemConfigResult? = null
    private var mExchangeRulesBean:ExchangeRulesBean ?=null
    /**
     * Holds both the progress timer and the network request, so one clear() cancels whichever is
     * still running.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private var mRedeemCallback : RedeemCallback? = null

    /**
     * True from the tap that starts a request until a failure resets it. It blocks a second
     * request while one is pending.
     */
    private var isLoading = false

    companion object {

        fun newInstance(redeemConfigResult: RedeemConfigResult,
                        bean: ExchangeRulesBean,
                        callback : RedeemCallback): RedeemDialogFragment {
            val fragment = RedeemDialogFragment()
            fragment.mRedeemConfigResult = redeemConfigResult
            fragment.mExchangeRulesBean = bean
            fragment.mRedeemCallback = callback
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fragment rebuilt by the system has no rule or callback, so it closes itself.
        if (mExchangeRulesBean == null) {
            dismissAllowingStateLoss()
            return null
        }
        val rootView = inflater.inflate(R.layout.dialog_redeem, container, false)
        mTvRedeemTitle = rootView.findViewById(R.id.tv_redeem_title)
        mTvRedeemDetails = rootView.findViewById(R.id.tv_redeem_details)

        rootView.findViewById<View>(R.id.iv_close).setOnClickListener(this)

        mTvDoRedeem = rootView.findViewById(R.id.tv_do_redeem)
        mTvDoRedeem?.setOnClickListener(this)

        mTvRedeemTitle?.text = mExchangeRulesBean?.title + ""

        val timeShow = mExchangeRulesBean?.timeShow + ""
        // The same timeShow fills both placeholders of the detail string.
        mTvRedeemDetails?.text = ResUtils.getString(R.string.reward_dialog_redeem_detail,timeShow,timeShow)

        val currentPoints = UserManager.getUserPoints()
        // The null check above guarantees the rule is present here. With 300 points and needPoints
        // of 500, the button shows the not-enough label, and a tap opens the welfare page instead
        // of redeeming.
        if(currentPoints >= mExchangeRulesBean!!.needPoints){
            mTvDoRedeem?.text = ResUtils.getString(R.string.reward_dialog_redeem_points,
                    mExchangeRulesBean?.subtitle + "")
        } else {
            mTvDoRedeem?.text = ResUtils.getString(R.string.reward_dialog_redeem_points_no)
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Anchors the window to the bottom at full width, with wrap-content height and the bottom
        // slide animation. Padding and background are removed so the layout fills the window.
        dialog.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(0))
            val para: WindowManager.LayoutParams = attributes
            para.gravity = Gravity.BOTTOM
            para.height = ViewGroup.LayoutParams.WRAP_CONTENT
            para.width = ViewGroup.LayoutParams.MATCH_PARENT
            para.windowAnimations = R.style.BottomDialogAnimation
            attributes = para
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_do_redeem -> {
                // Points are read again at tap time, so any change to the balance since the dialog
                // opened decides the outcome.
                val currentPoints = UserManager.getUserPoints()
                if(currentPoints >= mExchangeRulesBean!!.needPoints){
                    if (!isLoading) {
                        isLoading = true
                        loading()
                        Stat.record("path_redeem", "key_redeem_dialog", mExchangeRulesBean!!.id)
                    }
                } else {
                    IntentHelper.toWelfare(v.context)
                }

            }
            R.id.iv_close -> dismissAllowingStateLoss()
        }

    }


    fun fetchRedeem(id: String) {
        // The request runs on the io scheduler, and results arrive on the main thread, where the
        // views are updated.
        NetHandler.getInst().fetchRedeem(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RedeemResponse> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(result: RedeemResponse) {
                        activity?.let {
                            // Returns without touching the views or the callback when the host
                            // activity is null, finishing or destroyed.
                            if (it.isDestroyed || it.isFinishing) return
                        } ?: return
                        // Success needs both resultCode 2000 and a non-null result. The callback
                        // receives the rule and the result before the dialog is dismissed.
                        if(result.resultCode == 2000 && result.result != null){
                            mRedeemCallback?.redeemOK(mExchangeRulesBean!!,result.result!!)
                            dismissAllowingStateLoss()
                        } else {
                            // 重置默认值
                            mCompositeDisposable.clear()
                            ToastUtil.show("兑换失败")
                            mTvDoRedeem?.text = ResUtils.getString(R.string.reward_dialog_redeem_points,
                                    mExchangeRulesBean?.subtitle + "")
                            // Lets the next tap start a new request.
                            isLoading = false
                        }
                    }

                    // Any error from the request takes the same reset path as a failed result
                    // code.
                    override fun onError(e: Throwable) {
                        activity?.let {
                            if (it.isDestroyed || it.isFinishing) return
                        } ?: return
                        // 重置默认值
                        mCompositeDisposable.clear()
                        ToastUtil.show("兑换失败")
                        mTvDoRedeem?.text = ResUtils.getString(R.string.reward_dialog_redeem_points,
                                mExchangeRulesBean?.subtitle + "")
                        isLoading = false
                    }

                    override fun onComplete() {
                    }

                })
    }

    fun loading(){
        // timer emits a single 0 after 500 ms and then completes, so t % 3 is 0 and the one-dot
        // label is the one that appears. The request below does not wait for this timer.
        Observable.timer(500,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<Long>{
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: Long) {
                        activity?.let {
                            if (it.isDestroyed || it.isFinishing) return
                        } ?: return
                        when((t % 3).toInt()){
                            0 -> mTvDoRedeem?.text = "正在兑换."
                            1 -> mTvDoRedeem?.text = "正在兑换.."
                            else -> mTvDoRedeem?.text = "正在兑换..."
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })
        // The rule id is passed as a string. The request starts at once and runs in parallel with
        // the timer.
        fetchRedeem("${mExchangeRulesBean!!.id}")
    }

    override fun onDetach() {
        super.onDetach()
        // clear() disposes pending work but leaves the composite usable, so no callback touches
        // the views after detach.
        mCompositeDisposable.clear()
    }

    /**
     * Receives the redeemed rule and the server result on the main thread, just before the dialog
     * dismisses itself.
     */
    interface RedeemCallback{
        fun redeemOK(temp : ExchangeRulesBean,redeemResult: RedeemResult)
    }
}
