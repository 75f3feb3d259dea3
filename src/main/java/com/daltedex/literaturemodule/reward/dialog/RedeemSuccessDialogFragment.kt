/*
 * Shows a centered confirmation dialog after a redemption, with a detail line built from a time
 * string. newInstance puts that string into the arguments bundle and the callback into a field.
 * onCreate reads the string back, and onCreateView formats it as HTML into the details text. Every
 * button closes the dialog, but only the reading button also calls the callback. Showing the
 * dialog and cancelling it with the back key are each recorded through Stat.
 */
package com.daltedex.literaturemodule.reward.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Html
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
import com.daltedex.permission.utils.ResUtils

class RedeemSuccessDialogFragment : DialogFragment(), View.OnClickListener {
    private var mTimes: String? = null
    private var mIvClose: ImageView? = null
    private var mTvRedeemSuccessDetails: TextView? = null
    private var mTvRedeemKnow: TextView? = null
    private var mTvRedeemGoReading: TextView? = null
    private var mCallback: RedeemSuccessDialogCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // Concatenating with "" always makes mTimes non-null; if the key is absent, the result
            // is the literal text null.
            mTimes = arguments!!.getString("key_time") + ""

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_redeem_success, container, false)
        init(view)

        // Called here because DialogFragment sets the dialog's content only after onCreateView,
        // and a window feature must be requested before content is set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // The cancel event is recorded only on key-up, so one back press logs once. Returning
        // false leaves the default back handling, which dismisses the dialog.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                Stat.record(StatConst.INSTANCE.getPath_reward_v3(), StatConst.INSTANCE.getKey_redeem_pieces_dialog_success(), StatConst.INSTANCE.getCancel())
                return@setOnKeyListener false
            }
            false
        }

        // Html.fromHtml lets markup in the formatted resource string show up as styled text.
        mTvRedeemSuccessDetails?.text = Html.fromHtml(ResUtils.getString(R.string.reward_dialog_redeem_details, mTimes))
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val window = dialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val width = resources.displayMetrics.widthPixels
            // Leaves a px_80 margin on each side; for example, a 1080 px wide screen with px_80
            // equal to 80 gives a dialog 920 px wide.
            dialog.window.setLayout(width - resources.getDimensionPixelOffset(R.dimen.px_80) * 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun init(view: View) {

        mIvClose = view.findViewById(R.id.iv_close)
        mIvClose?.setOnClickListener(this)
        mTvRedeemSuccessDetails = view.findViewById(R.id.tv_redeem_success_details)
        mTvRedeemKnow = view.findViewById(R.id.tv_redeem_know)
        mTvRedeemKnow?.setOnClickListener(this)
        mTvRedeemGoReading = view.findViewById(R.id.tv_redeem_go_reading)
        mTvRedeemGoReading?.setOnClickListener(this)

    }

    /**
     * Commits with commitAllowingStateLoss so that showing after state is saved does not throw. If
     * an IllegalStateException is thrown anyway, it is swallowed and the show event is not
     * recorded.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            val ft = manager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()

            Stat.record(StatConst.INSTANCE.getPath_reward_v3(), StatConst.INSTANCE.getKey_redeem_pieces_dialog_success(), StatConst.INSTANCE.getShow())
        } catch (e: IllegalStateException) {

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.tv_redeem_know -> {
                dismiss()
            }
            // The dialog is dismissed before the callback runs, so the reading navigation starts
            // with this dialog already closing.
            R.id.tv_redeem_go_reading -> {
                dismiss()
                mCallback?.goToReading()
            }
        }
    }


    companion object {
        /**
         * The date lives in the arguments bundle, so it survives recreation; the callback is a
         * plain field, so it does not.
         */
        fun newInstance(date: String, callback: RedeemSuccessDialogCallback): RedeemSuccessDialogFragment {
            val args = Bundle()
            args.putString("key_time", date)
            val fragment = RedeemSuccessDialogFragment()
            fragment.arguments = args
            fragment.mCallback = callback
            return fragment
        }
    }

    interface RedeemSuccessDialogCallback {
        fun goToReading()
    }
}
