/*
 * Shows a centered 280 by 245 dp dialog whose two buttons report cancel or confirm through
 * IAddShelfCallBack. Its layout reuses the add-shelf button ids. The callback comes from
 * newInstance or, when that field is empty, from the host activity. Tapping outside the dialog
 * does not close it, so a button or the back key must close it. Fast repeat clicks are ignored,
 * and each accepted click dismisses the dialog and then calls the callback.
 */
package com.daltedex.literaturemodule.book.read

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.utils.ClickUtil
import com.daltedex.literaturemodule.utils.DimenUtil

class PermissionEntryDialogFragment : DialogFragment(), View.OnClickListener {

    companion object {
        /**
         * The callback is kept only in a field, so a re-created fragment takes its activity's.
         */
        fun newInstance(callBack: IAddShelfCallBack) = PermissionEntryDialogFragment().apply { mIAddShelfCallBack = callBack }
    }

    private var mIAddShelfCallBack : IAddShelfCallBack? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // as? gives null when the activity doesn't implement IAddShelfCallBack, and the button
        // clicks then call nothing.
        if (mIAddShelfCallBack == null) {
            mIAddShelfCallBack = activity as? IAddShelfCallBack
        }
        val rootView = inflater.inflate(R.layout.frag_permission_entry_dialog, container, false)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Tapping outside the dialog leaves it open, so the user has to pick a button or press
        // back.
        dialog.setCanceledOnTouchOutside(false)
        rootView.findViewById<View>(R.id.frag_add_shelf_cancel).setOnClickListener(this)
        rootView.findViewById<View>(R.id.frag_add_shelf_ensure).setOnClickListener(this)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after super sets the content view, and overrides the window size, gravity,
        // background and animation.
        dialog.window?.also {
            val lp = it.attributes
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            lp.height = DimenUtil.dp2Px(245f)
            lp.width = DimenUtil.dp2Px(280f)
            lp.windowAnimations  = R.style.FadeDialogAnimation
            it.attributes = lp
        }
    }

    override fun onClick(v: View) {
        // Clicks that isFastClick(600) flags are dropped so one tap cannot fire the callback
        // twice.
        if (ClickUtil.isFastClick(600)) {
            return
        }

        when (v.id) {
            R.id.frag_add_shelf_cancel -> {
                // The dialog is dismissed before the callback runs, so the callback can show other
                // UI on top without this dialog in the way.
                dismissAllowingStateLoss()
                mIAddShelfCallBack?.addShelfCancel()
            }
            R.id.frag_add_shelf_ensure -> {
                dismissAllowingStateLoss()
                mIAddShelfCallBack?.addShelfEnsure()
            }
        }
    }
}
