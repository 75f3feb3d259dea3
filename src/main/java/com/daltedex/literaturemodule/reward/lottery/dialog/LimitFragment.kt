/*
 * Dialog with a close button, a tomorrow button and a redeem button. Every button dismisses the
 * dialog and records which one was pressed under the same stat key, and redeem also opens the
 * points redemption screen. It takes no arguments, so newInstance only builds an instance.
 */
package com.daltedex.literaturemodule.reward.lottery.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.ImageView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseDialogFragment

class LimitFragment : BaseDialogFragment(), View.OnClickListener {

    override val height: Float get() = 193F

    override val marginStartAndEnd: Float get() = 40F

    override fun getLayout(): Int = R.layout.frag_limit_dialog

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_tomorrow).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_redeem).setOnClickListener(this)
    }

    companion object {
        @JvmStatic
        fun newInstance() = LimitFragment()
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onClick(v: View) {
        when (v.id){
            R.id.iv_close -> {
                dismissAllowingStateLoss()
                Stat.record("path_lottery_v3", "key_lottery_apply_reward_limit_dialog", "close")
            }
            R.id.tv_tomorrow -> {
                dismissAllowingStateLoss()
                Stat.record("path_lottery_v3", "key_lottery_apply_reward_limit_dialog", "tomorrow")
            }
            // Dismisses first, then asks for the redemption screen through the view's context,
            // then records the click.
            R.id.tv_redeem -> {
                dismissAllowingStateLoss()
                IntentHelper.toPointsRedeem(v.context)
                Stat.record("path_lottery_v3", "key_lottery_apply_reward_limit_dialog", "redeem")
            }
            else -> {}
        }
    }

    /**
     * Commits with state loss allowed and ignores IllegalStateException. The show event is logged
     * only when no exception was thrown.
     */
    override fun show(fragmentManager: FragmentManager?, tag: String?) {
        try {
            val ft = fragmentManager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
            Stat.record("path_lottery_v3", "key_lottery_apply_reward_limit_dialog", "show")
        } catch (e: IllegalStateException) {
        }
    }
}
