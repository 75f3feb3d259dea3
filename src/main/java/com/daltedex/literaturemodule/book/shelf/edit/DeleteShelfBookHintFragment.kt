/*
 * Confirmation dialog that asks whether to remove the selected shelf books. newInstance stores a
 * callback. The ensure button calls deleteShelfBookEnsure on it and then closes the dialog, while
 * cancel only closes it. Once the activity is created, the window is styled as a centered,
 * fixed-width card with a transparent background.
 */
package com.daltedex.literaturemodule.book.shelf.edit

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

class DeleteShelfBookHintFragment : DialogFragment(), View.OnClickListener {

    companion object {
        /**
         * The callback is kept in a field, not in the arguments bundle. When it is null, the
         * ensure button only dismisses the dialog.
         */
        fun newInstance(callBack: IDeleteShelfBookCallBack): DeleteShelfBookHintFragment {
            val fragment = DeleteShelfBookHintFragment()
            fragment.mIDeleteShelfBookCallBack = callBack
            return fragment
        }
    }

    private var mIDeleteShelfBookCallBack: IDeleteShelfBookCallBack? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.frag_delete_shelf_book_hint, container, false)

        // The title feature is removed before the view is returned, so the dialog does not reserve
        // space for a title bar.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        view.findViewById<View>(R.id.frag_delete_shelf_book_hint_cancel).setOnClickListener(this)
        view.findViewById<View>(R.id.frag_delete_shelf_book_hint_ensure).setOnClickListener(this)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(0))

            val wlp = it.attributes
            wlp.gravity = Gravity.CENTER
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The width is fixed at 280dp, converted to pixels, and the height follows the
            // content.
            wlp.width = DimenUtil.dp2Px(280f)
            wlp.windowAnimations = R.style.FadeDialogAnimation
            it.attributes = wlp
        }
    }

    override fun onClick(v: View) {
        // A click that ClickUtil reports as too fast, using a 600 ms window, is ignored. This
        // stops a double tap from confirming twice.
        if (ClickUtil.isFastClick(600L))
            return

        when (v.id) {
            R.id.frag_delete_shelf_book_hint_cancel -> dismissAllowingStateLoss()
            R.id.frag_delete_shelf_book_hint_ensure -> {
                mIDeleteShelfBookCallBack?.deleteShelfBookEnsure()
                dismissAllowingStateLoss()
            }
        }
    }
}
