/*
 * Shows a dialog whose text includes the number passed to newInstance and that offers a login
 * button and a close button. newInstance stores the number in the arguments, onCreateView reads it
 * back, and init writes it into the text, so init must run after that read. onActivityCreated then
 * makes the window transparent and sizes it. The overridden show adds the fragment through a
 * transaction that allows state loss.
 */
package com.daltedex.literaturemodule.reward.feedback.dialog

import android.content.DialogInterface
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
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.utils.DimenUtil

class RewardExchangeDialogFragment :DialogFragment(),View.OnClickListener{
    /**
     * Read from the arguments that newInstance sets, in onCreateView, where init puts it into the
     * text.
     */
    private var mPhoneNum :Int = 0
    private var mContent : TextView? = null
    private var mBtnClose: ImageView? = null
    private var mBtLogin: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.reward_exchange_dialog_view, container, false)
        // Missing arguments give 0.
        mPhoneNum = arguments?.getInt("phone_num") ?: 0
        init(root)

        // Removes the title bar. This has to happen before the dialog's content view is set, which
        // DialogFragment does later in onActivityCreated.
        if (dialog.window != null) {
            (dialog.window as Window).requestFeature(Window.FEATURE_NO_TITLE)
        }

        // Returning true for the back key consumes it, so back does not close the dialog and it is
        // closed from its buttons instead.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK })
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            val decorView = window.decorView
            decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val m = resources.displayMetrics
            val w = m.widthPixels
            // The width is the screen width less dp2Px(80F): if that returns 240 on a 1080-pixel
            // screen, the dialog is 840 pixels wide, and its height follows the content.
            dialog.window.setLayout(w - DimenUtil.dp2Px(80F), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun init(root:View){
        // onClick handles only the login and close ids, so a tap on the root is consumed and does
        // nothing more.
        root.setOnClickListener(this)

        mBtnClose = root.findViewById(R.id.img_close)
        mBtnClose!!.setOnClickListener(this)

        mContent = root.findViewById(R.id.content)
        mContent?.text = "您当前碎片为${mPhoneNum}个，离兑换还有一步之遥，为防止碎片丢失，请先登录再抽奖"

        mBtLogin = root.findViewById(R.id.btn_login)
        mBtLogin?.setOnClickListener(this)

    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_login -> {
                // Dismissed before starting login, using the state-loss variant so dismissing
                // after the host has saved its state does not throw.
                dismissAllowingStateLoss()
                IntentHelper.toLogin(v.context)
            }
            R.id.img_close -> {
                dismissAllowingStateLoss()
            }
        }
    }


    /**
     * Replaces the default show with a transaction committed allowing state loss. A null manager
     * does nothing, and an IllegalStateException is caught and ignored.
     */
    override fun show(manager: FragmentManager?, tag: String?) {

        try {
            val ft = manager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    companion object {
        fun newInstance(phoneNum :Int) : RewardExchangeDialogFragment{
            val dialog = RewardExchangeDialogFragment()
            dialog.arguments = Bundle().apply { putInt("phone_num", phoneNum) }
            return dialog
        }
    }
}
