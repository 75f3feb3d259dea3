/*
 * Shows a sign-in summary dialog built from a serialized SignInDetailsBean: the combo day count,
 * today's points and tomorrow's points in a repeating seven-day cycle. newInstance puts the bean
 * into the arguments, onCreate reads it back along with the combo day count, and initView maps
 * that count onto a cycle position to index the points configuration. Layout, height, side margin
 * and the wrap-content choice are handed to BaseDialogFragment through overrides.
 */
package com.daltedex.literaturemodule.reward.dialog

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInDetailsBean
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.base.BaseDialogFragment
import com.daltedex.literaturemodule.reward.interfaces.ITaskCallback
import com.daltedex.literaturemodule.reward.view.SignView

class SignInDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * This stays 1 when the fragment has no arguments.
     */
    private var mSignInDays = 1

    private var mTaskCallback: ITaskCallback? = null

    private lateinit var mSignInDetails: SignInDetailsBean

    companion object {
        private const val TAG = "SignInDialogFragment"
        private const val PARAMS_SIGN_IN = "key_sign_in"
        fun newInstance(signIn: SignInDetailsBean): SignInDialogFragment {
            val fragment = SignInDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(PARAMS_SIGN_IN, signIn)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is kept as the callback only if it implements ITaskCallback; otherwise the
        // field stays null.
        if (context is ITaskCallback) {
            mTaskCallback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = this.arguments

        if (arguments != null) {
            // The arguments must carry the bean from newInstance, because mSignInDetails is
            // lateinit, set only here, and read by initView.
            mSignInDetails = arguments.getSerializable(PARAMS_SIGN_IN) as SignInDetailsBean
            mSignInDays = mSignInDetails.comboSignInDays
        }
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        // The event is recorded before the transaction, so it counts even if the commit throws and
        // the exception is swallowed.
        Stat.record("path_reward_v3", "key_welfare_center_sign_in_dialog", "show")
        try {
            val ft = manager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }

    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_close) {
            dismissAllowingStateLoss()
        }
    }

    override fun getLayout(): Int {
        return R.layout.frag_dialog_sign_in
    }

    override fun initView(view: View) {
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)

        // 注：今天在7天签到周期中是第几天
        var currentGainPoints = mSignInDays % 7

        // 注：签到天数为7的倍数时取余为0，对应周期的第7天
        if (currentGainPoints == 0) currentGainPoints = 7

        // 注：签到天数为0时按第一天处理
        if (mSignInDays == 0) currentGainPoints = 1
        // 注：明天在配置中的下标，周期结束后回到第一天
        val tomorrowIndex = if (currentGainPoints > 6) 0 else currentGainPoints

        val tvComboGain = view.findViewById<TextView>(R.id.tv_sign_in_title)
        tvComboGain?.text = getString(R.string.sign_total_day, mSignInDays)

        // Indexes reach 6, so the configuration needs at least seven entries. For example, 9 days
        // gives position 2, taking today's points from entry 1 and tomorrow's from entry 2. 7 days
        // gives position 7, with today from entry 6 and tomorrow from entry 0. 0 days is treated
        // as position 1, so tomorrow comes from entry 1.
        val gainEnergyArray = mSignInDetails.dayToPointsConfig
        val tvGainEnergy = view.findViewById<TextView>(R.id.tv_tomorrow_tips)
        tvGainEnergy?.text = getString(R.string.sign_tomorrow, gainEnergyArray[tomorrowIndex].points)

        view.findViewById<TextView>(R.id.tv_gain_points)?.let {
            // The cycle position is 1-based, hence the minus one. String.format formats the number
            // with the default locale.
            it.text = String.format("积分+%d", gainEnergyArray[currentGainPoints-1].points)
        }

        val signView = view.findViewById<SignView>(R.id.sign_view)
        // SignView receives the whole bean along with the raw combo day count, not the cycle
        // position.
        signView.updateView(mSignInDetails, mSignInDays)
    }

    override val height: Float get() {
        return 345F
    }

    override val marginStartAndEnd: Float get() {
        return 30F
    }

    override fun useWrapContent(): Boolean {
        return true
    }

}
