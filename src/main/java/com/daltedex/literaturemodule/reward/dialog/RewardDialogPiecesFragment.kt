/*
 * Shows a borderless dialog whose message is a string passed to newInstance, with a fixed
 * acknowledge label on the read button, and records statistics when it is shown and when that
 * button is tapped. onCreateView reads the string from the arguments and init puts it on screen.
 * onActivityCreated then makes the window transparent and padding-free, and sizes it to the screen
 * width less 40dp per side.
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
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.data.stat.StatConst
import com.daltedex.literaturemodule.utils.DimenUtil

class RewardDialogPiecesFragment : DialogFragment(), View.OnClickListener {

    private var mBtnClose: ImageView? = null
    private var mBtnRead: TextView? = null

    /**
     * Read from the arguments that newInstance sets. If it is null, the content view is empty.
     */
    var mContent: String? = null

    companion object {

        fun newInstance(content: String): RewardDialogPiecesFragment {
            val fragment = RewardDialogPiecesFragment()
            fragment.arguments = Bundle().apply { putString("content", content) }
            return fragment
        }
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.reward_dialog_view, container, false)
        mContent = arguments?.getString("content")
        init(view)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Only the back key returns true, so back presses are swallowed while other keys keep
        // default handling.
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(0))
            val size = resources.displayMetrics.widthPixels

            // For example, on a 1080px screen where dp2Px(40f) gives 120, the window is 840px
            // wide, and its height follows the content.
            dialog.window.setLayout(size - DimenUtil.dp2Px(40f) * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun init(view: View) {
        view.setOnClickListener(this)
        mBtnRead = view.findViewById(R.id.btn_read)
        mBtnClose = view.findViewById(R.id.img_close)
        mBtnRead!!.setOnClickListener(this)
        mBtnClose!!.setOnClickListener(this)
        val content = view.findViewById<TextView>(R.id.content)
        mBtnRead?.text = "我知道了"
        content.text = mContent
    }

    /**
     * The transaction is committed with state loss, and an IllegalStateException from it is caught
     * and dropped.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            val ft = manager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }

        // This runs after the try block, so the show event is recorded even when the commit threw
        // and no dialog was added.
        Stat.record(StatConst.INSTANCE.getPath_reward_v3(), StatConst.INSTANCE.getKey_redeem_pieces_dialog_success(), StatConst.INSTANCE.getShow())
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btn_read) {
            // Only the read button logs a click; the close button dismisses without recording
            // anything.
            Stat.record(StatConst.INSTANCE.getPath_reward_v3(), StatConst.INSTANCE.getKey_redeem_pieces_dialog_success(), StatConst.INSTANCE.getClick())
            this.dismissAllowingStateLoss()
        } else if (id == R.id.img_close) {
            this.dismissAllowingStateLoss()
        }
    }
}
