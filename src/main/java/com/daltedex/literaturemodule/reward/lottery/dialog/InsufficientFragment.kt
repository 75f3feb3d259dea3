/*
 * Shows a dialog with a points-insufficient message built from a points value passed in through
 * the fragment arguments. newInstance stores the value, onCreate reads it back and initView
 * formats it into the message text. The close and gain buttons each record a stat event, and gain
 * also opens the welfare screen.
 */
package com.daltedex.literaturemodule.reward.lottery.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseDialogFragment
import com.daltedex.literaturemodule.utils.ResUtil

class InsufficientFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Stays 0 when the fragment has no arguments bundle.
     */
    private var mPoints: Int = 0

    companion object {
        private const val KEY_POINTS = "key_points"
        @JvmStatic
        fun newInstance(points: Int) = InsufficientFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_POINTS, points)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mPoints = it.getInt(KEY_POINTS)
        }
    }

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_gain).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_content).text = ResUtil.getString(R.string.reward_points_insufficient,mPoints)
    }

    override fun getLayout(): Int = R.layout.frag_insuficient_dialog

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                dismissAllowingStateLoss()
                Stat.record("path_lottery_v3", "key_lottery_point_dialog", "close")
            }
            // Unlike close, this branch leaves the dialog open while it navigates.
            R.id.tv_gain -> {
                Stat.record("path_lottery_v3", "key_lottery_point_dialog", "to_welfare_center")
                IntentHelper.toWelfare(v.context)
            }
            else -> {
            }
        }
    }

    override val marginStartAndEnd: Float get() {
        return 40F
    }

    override val height: Float get() {
        return 193F
    }

    /**
     * Commits with state loss allowed so that showing after the host has saved its state does not
     * throw. An IllegalStateException from the transaction is swallowed, and in that case the show
     * event is not recorded.
     */
    override fun show(fragmentManager: FragmentManager?, tag: String?) {
        try {
            val ft = fragmentManager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
            Stat.record("path_lottery_v3", "key_lottery_point_dialog", "show")
        } catch (e: IllegalStateException) {
        }
    }
}
