/*
 * Shows a dialog that tells the user how many reward points remain unclaimed and offers to close,
 * quit or go to the welfare screen. init reads the total from RewardTaskManager into the tips
 * text, and onActivityCreated sizes the window. The overridden show adds the fragment with a
 * commit that tolerates state loss and stores the show date in RewardTaskManager. The quit choice
 * finishes the host activity, and the go choice opens the welfare screen.
 */
package com.daltedex.literaturemodule.quit

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager

class RewardQuitDialog : DialogFragment(), View.OnClickListener {

    private var mIvClose: ImageView? = null
    private var mTvTips: TextView? = null
    private var mTvQuit: TextView? = null
    private var mTvGo: TextView? = null

    companion object {
        fun newInstance(): RewardQuitDialog {
            val fragment = RewardQuitDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.dialog_reward_quit, container, false)
        init(root)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Swallow the back key so the dialog is only left through its buttons
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Screen width minus the px_80 dimension on each side; for example, if px_80 is 80 pixels,
        // a 1080-pixel screen gives a 920-pixel window.
        val width: Int = resources.displayMetrics.widthPixels -
                resources.getDimensionPixelOffset(R.dimen.px_80) * 2
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    private fun init(root: View){
        mIvClose = root.findViewById(R.id.iv_close)
        mIvClose?.setOnClickListener(this)
        mTvTips = root.findViewById(R.id.tv_gain_points)
        val points = RewardTaskManager.getTotalUnclaimed()
        // The points value fills the format argument of reward_quit_tips.
        mTvTips?.text = getString(R.string.reward_quit_tips,points)

        mTvQuit = root.findViewById(R.id.tv_quit)
        mTvQuit?.setOnClickListener(this)
        mTvGo = root.findViewById(R.id.tv_go)
        mTvGo?.setOnClickListener(this)
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            Stat.record("path_lottery_v3","key_reward_quit_dialog_show","show")
            // With a null manager nothing is added, yet setShowDialogDate below still runs.
            manager?.beginTransaction().run {
                this?.add(this@RewardQuitDialog, tag)
                this?.commitAllowingStateLoss()
            }
            // Runs only if the commit did not throw; an IllegalStateException is caught silently
            // and skips it.
            RewardTaskManager.setShowDialogDate()
        } catch (e: IllegalStateException) {

        }

    }

    override fun onClick(view: View?) {
        val id = view?.id

        // Close only dismisses, with no stat and without finishing the activity.
        if (id == R.id.iv_close){
            dismissAllowingStateLoss()
        }else if (id == R.id.tv_quit){
            Stat.record("path_lottery_v3","key_reward_quit_dialog_abandon","click")
            dismissAllowingStateLoss()
            (activity as Activity).finish()
        }else if (id == R.id.tv_go){
            // Unlike the other branches, this one uses dismiss(), which does not tolerate state
            // loss.
            dismiss()
            IntentHelper.toWelfare(activity!!)
            Stat.record("path_lottery_v3","key_reward_quit_dialog_get","click")
        }

    }


}
