/*
 * Shows a centered dialog with the book's cover and two buttons that ask whether to add the book
 * to the shelf. newInstance puts the callback and the book only in fields, not in the arguments
 * bundle, so a fragment the system re-creates has both as null. onCreateView wires the buttons,
 * and onActivityCreated sizes the window and loads the cover. A click dismisses the dialog, calls
 * the matching callback method and records a stat event.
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
import android.widget.ImageView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.utils.ClickUtil
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ImageUtil

class AddShelfFragment : DialogFragment(), View.OnClickListener {
    companion object {
        fun newInstance(callBack: IAddShelfCallBack, book: Book) = AddShelfFragment().apply {
            mIAddShelfCallBack = callBack
            mBook = book
        }
    }

    /**
     * Stays null on a re-created instance, so the ?. calls in onClick then do nothing.
     */
    private var mIAddShelfCallBack: IAddShelfCallBack? = null
    private var mBook: Book? = null
    private var mImage: ImageView? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.frag_add_shelf, container, false)
        // requestFeature must run before the dialog's content view is set, which DialogFragment
        // does later in onActivityCreated.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        mImage = rootView.findViewById(R.id.frag_add_shelf_image)
        rootView.findViewById<View>(R.id.frag_add_shelf_cancel).setOnClickListener(this)
        rootView.findViewById<View>(R.id.frag_add_shelf_ensure).setOnClickListener(this)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after super so the content view is already in place; the window is fixed at 280 by
        // 228 dp rather than wrapping its content.
        dialog.window?.also {
            val lp = it.attributes
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            lp.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            lp.height = DimenUtil.dp2Px(228f)
            lp.width = DimenUtil.dp2Px(280f)
            lp.windowAnimations = R.style.FadeDialogAnimation
            it.attributes = lp
        }
        // With no book or no cover URL, the image view keeps its layout default.
        mBook?.bookCoverImage?.let { ImageUtil.load(it, mImage) }
    }

    override fun onClick(v: View) {
        // A click that isFastClick(600) reports as too soon is dropped, so one tap cannot fire a
        // callback twice.
        if (ClickUtil.isFastClick(600)) {
            return
        }

        when (v.id) {
            // The dialog is dismissed before the callback runs, and dismissAllowingStateLoss also
            // works after the activity's state is saved.
            R.id.frag_add_shelf_cancel -> {
                dismissAllowingStateLoss()
                mIAddShelfCallBack?.addShelfCancel()
                // For bookId 42 the event is "click_read_add_shelf_dialog_cancel_42"; with no
                // book, %s writes "null".
                Stat.record("path_read", "key_read", String.format("click_read_add_shelf_dialog_cancel_%s", mBook?.bookId))
            }
            R.id.frag_add_shelf_ensure -> {
                dismissAllowingStateLoss()
                mIAddShelfCallBack?.addShelfEnsure()
                Stat.record("path_read", "key_read", String.format("click_read_add_shelf_dialog_ensure_%s", mBook?.bookId))
            }
        }
    }
}
