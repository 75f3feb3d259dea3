/*
 * Shows an untitled, fixed-width interstitial dialog with a close button and a clickable card that
 * opens the lottery screen. show records a display stat and adds the fragment with a commit that
 * tolerates state loss. Each click records its own stat and then dismisses the same way. The
 * window is set up in two stages: the title is dropped while the view is created, and size,
 * padding and background are applied once the activity exists.
 */
package com.daltedex.literaturemodule.book.shelf.interstitial

import android.content.Context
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

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.log.Log

open class InterstitialDialogFragment : DialogFragment(), View.OnClickListener {

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_dialog_interstitial, container, false)
        init(view)
        // Requesting no title here, before the dialog's content is set, avoids the exception
        // requestFeature throws once content has been added.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Returning true for the search key consumes it, so it does nothing while the dialog is
        // up. Every other key falls through to default handling, such as back cancelling the
        // dialog.
        dialog.setOnKeyListener{ _, _, event ->
            event.keyCode == KeyEvent.KEYCODE_SEARCH
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        dialog.setCanceledOnTouchOutside(false)
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(0))
            val dm = resources.displayMetrics
            //去掉 Dialog 两边的留白
            window.setLayout(dm.widthPixels - resources.getDimensionPixelOffset(R.dimen.px_84) * 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun init(view: View) {
        view.findViewById<View>(R.id.iv_interstitial_close).setOnClickListener(this)
        view.findViewById<View>(R.id.cd_interstitial).setOnClickListener(this)

        val ivInterstitial = view.findViewById<ImageView>(R.id.iv_interstitial)
    }
    override fun show(manager: FragmentManager?, tag: String?) {
        Stat.record("path_reward_v3", "key_reward_guild", "show")
        try {
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state. A null manager skips the transaction, but the show stat is still recorded.
            val transaction = manager?.beginTransaction()
            transaction?.add(this, tag)
            transaction?.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Log.e(e, TAG, TAG)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_interstitial_close -> {
                Stat.record("path_shelf","key_shelf_interstitial","click_interstitial_close")
                dismissAllowingStateLoss()
            }
            R.id.cd_interstitial -> {
                Stat.record("path_reward_v3", "key_reward_guild", "click")
                // context!! throws if the fragment is already detached when the click arrives.
                IntentHelper.toLottery(context!!)
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {

        private val TAG = "InterstitialDialogFragment"

        fun newInstance(): InterstitialDialogFragment {
            return InterstitialDialogFragment()
        }
    }
}
