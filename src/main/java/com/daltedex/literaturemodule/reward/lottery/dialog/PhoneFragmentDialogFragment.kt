/*
 * Dialog that shows the user's current phone chip count against the count that can be exchanged.
 * Both numbers come from a serialized LotteryMyReward passed in the arguments: onCreate restores
 * the object and initView formats the two numbers into the message. Both buttons only dismiss the
 * dialog, and unlike the other lottery dialogs it records no stat events.
 */
package com.daltedex.literaturemodule.reward.lottery.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryMyReward
import com.daltedex.literaturemodule.global.base.BaseDialogFragment

class PhoneFragmentDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set only in onCreate from the arguments, so a fragment created without newInstance leaves it
     * uninitialized, and initView then throws.
     */
    private lateinit var myReward: LotteryMyReward

    companion object {
        @JvmStatic
        fun newInstance(points: LotteryMyReward) = PhoneFragmentDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_POINTS, points)
            }
        }

        private val KEY_POINTS = "key_points"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast throws if the stored value is not a LotteryMyReward.
            myReward = it.getSerializable(KEY_POINTS) as LotteryMyReward
        }
    }

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_gain).setOnClickListener(this)
        // The format string receives curPhoneChipNum first and canExchangePhoneChipNum second, so
        // its placeholders must follow that order.
        view.findViewById<TextView>(R.id.tv_content).text = String.format(getString(R.string.lottery_phone_fragment_insufficient), myReward.curPhoneChipNum, myReward.canExchangePhoneChipNum)
    }

    override fun getLayout(): Int = R.layout.frag_phone_fragment_dialog

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                dismissAllowingStateLoss()
            }
            R.id.tv_gain -> {
                dismissAllowingStateLoss()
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
     * Commits with state loss allowed and swallows IllegalStateException, so a show that fails
     * does so without notice.
     */
    override fun show(fragmentManager: FragmentManager?, tag: String?) {
        try {
            val ft = fragmentManager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }

    }
}
