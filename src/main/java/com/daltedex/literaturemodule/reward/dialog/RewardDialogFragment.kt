/*
 * Shows a borderless, fixed-width result dialog after a reward draw, with its texts and button
 * action chosen by an integer type. newInstance stores the type in the arguments, onCreateView
 * reads it back into mType and init fills the texts, then onActivityCreated sizes the window once
 * the dialog has its content. The back key is swallowed, so back presses do not close it.
 */
package com.daltedex.literaturemodule.reward.dialog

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
import com.daltedex.literaturemodule.utils.DimenUtil

/**
 * Result dialog for a reward draw. mType, kept in the arguments, picks the text in init and what
 * the read button does in onClick.
 */
class RewardDialogFragment : DialogFragment(), View.OnClickListener {

    private var mType: Int = TYPE_NORMAL

    private var mBtnClose: ImageView? = null
    private var mBtnRead: TextView? = null

    companion object {

        var TYPE_GET_FAIL = 1
        val TYPE_NORMAL = 2
        val TYPE_NO_REWARD = 3

        fun newInstance(type: Int): RewardDialogFragment {
            val fragment = RewardDialogFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.reward_dialog_view, container, false)
        // A missing argument bundle or key falls back to TYPE_NORMAL. A value matching none of the
        // three constants keeps the layout's own texts, and the read button then does nothing in
        // onClick.
        mType = arguments?.getInt("type", TYPE_NORMAL) ?: TYPE_NORMAL
        init(view)
        // This runs here because requestFeature must come before the dialog gets its content view,
        // which is set later during onActivityCreated.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Returning true for KEYCODE_BACK consumes both its down and up events, so back never
        // cancels the dialog; other keys keep default handling.
        dialog.setOnKeyListener { dialogInterface, keyCode, keyEvent -> keyCode == KeyEvent.KEYCODE_BACK
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window

        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(0))
            val size = resources.displayMetrics.widthPixels

            // The width is the screen width less 80dp on each side. For example, on a 1080px
            // screen where dp2Px(80f) gives 240, the window is 600px wide.
            dialog.window.setLayout(size - DimenUtil.dp2Px(80f) * 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun init(view: View) {
        // Clicks on the root also reach onClick but match neither button id, so they do nothing.
        view.setOnClickListener(this)
        mBtnRead = view.findViewById(R.id.btn_read)
        mBtnClose = view.findViewById(R.id.img_close)
        mBtnRead!!.setOnClickListener(this)
        mBtnClose!!.setOnClickListener(this)
        val content = view.findViewById<TextView>(R.id.content)
        if (mType == TYPE_NORMAL) {
            content.text = "每天坚持阅读\n即可获得更多抽奖机会"
            mBtnRead?.text = "我知道了"
        } else if (mType == TYPE_GET_FAIL) {
            content.text = "追光阅读全场免费读，继续阅读抽大奖"
            mBtnRead?.text = "继续阅读"
        } else if (mType == TYPE_NO_REWARD) {
            content.text = "没有抽到奖品，\n下次中奖概率会更高哦"
            mBtnRead?.text = "前往阅读"
        }
    }

    /**
     * Committing with state loss lets the dialog be added after the host has saved its state. An
     * IllegalStateException is swallowed, leaving no dialog and no error.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            val ft = manager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btn_read) {
            if (mType == TYPE_NORMAL) {
                this.dismissAllowingStateLoss()
            } else if (mType == TYPE_GET_FAIL) {
                this.dismissAllowingStateLoss()
                activity?.finish()
            } else if (mType == TYPE_NO_REWARD) {
                this.dismissAllowingStateLoss()
                activity?.finish()
            }
        } else if (id == R.id.img_close) {
            this.dismissAllowingStateLoss()
        }
    }
}
