/*
 * Shows a dialog telling the user how many points they gained. newInstance stores the amount and
 * an extra flag in the arguments. onCreate turns them into a title and a detail string, and
 * onCreateView puts those strings into the layout, so onCreate must run first. The extra flag
 * picks the title and also decides whether the show and click statistics events are recorded. The
 * back key is consumed, so only the two buttons close the dialog, and each of them dismisses it.
 */
package com.daltedex.literaturemodule.reward.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.permission.utils.ResUtils

class GainPointsDialogFragment : DialogFragment(), View.OnClickListener {

    private var mTvGainPointsTitle: TextView? = null
    private var mTvGainPointDetail: TextView? = null
    private var mTitle: String? = null
    private var mDetail: String? = null
    private var mExtra: Boolean = false

    companion object {
        private const val TAG = "GainPointsDialogFragment"
        private const val PARAMS_REWARD_NUM = "key_reward_num"
        private const val PARAMS_EXTRA = "key_extra"

        /**
         * The values go into the arguments bundle, which the framework keeps when it recreates the
         * fragment, so onCreate can rebuild the text after a restore.
         */
        fun newInstance(rewardNum: Int, isExtra: Boolean = false): GainPointsDialogFragment {
            val fragment = GainPointsDialogFragment()
            val args = Bundle()
            args.putInt(PARAMS_REWARD_NUM, rewardNum)
            args.putBoolean(PARAMS_EXTRA, isExtra)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, both strings stay null and the text views show nothing.
        arguments?.let { argument ->
            val rewardNum = argument.getInt(PARAMS_REWARD_NUM, 0)
            mExtra = argument.getBoolean(PARAMS_EXTRA, false)
            mDetail = ResUtils.getString(R.string.reward_dialog_points, rewardNum)
            mTitle = if (mExtra)
                ResUtils.getString(R.string.reward_sign_gain_extra_tips)
            else ResUtils.getString(R.string.reward_dialog_gain_point)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.gain_points_dialog_layout, container, false)
        init(rootView)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // swallow the back key so the dialog stays until a button is tapped
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK })
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            // A fully transparent window background, so only the layout's own background shows.
            setBackgroundDrawable(ColorDrawable(0))
            // The width is the screen width minus the px_80 margin on each side. On a 1080 px
            // screen with that dimension at 80 px, the dialog is 920 px wide.
            setLayout(resources.displayMetrics.widthPixels - resources.getDimensionPixelOffset(R.dimen.px_80) * 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun init(view: View) {
        view.findViewById<View>(R.id.tv_know).setOnClickListener(this)

        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)

        mTvGainPointsTitle = view.findViewById(R.id.tv_gain_points_title)
        mTvGainPointDetail = view.findViewById(R.id.tv_gain_point_detail)
        mTvGainPointsTitle?.let {
            it.text = mTitle
        }

        mTvGainPointDetail?.let {
            it.text = mDetail
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss so it can be shown after state is saved. If
     * an IllegalStateException is thrown, it is caught and the dialog is not shown.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            manager?.beginTransaction()?.apply {
                add(this@GainPointsDialogFragment as Fragment, tag)
                commitAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
        }
    }

    override fun onResume() {
        super.onResume()
        if (mExtra) {
            Stat.record("path_reward_v3", "key_welfare_center_sign_in_video_finish", "show")
        }
    }

    /**
     * Both the confirm view and the close view use this handler, so either one dismisses the
     * dialog.
     */
    override fun onClick(v: View?) {
        dismissAllowingStateLoss()
        if (mExtra) {
            Stat.record("path_reward_v3", "key_welfare_center_sign_in_video_finish", "click")
        }
    }
}
