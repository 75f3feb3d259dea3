/*
 * Shows a book's chapter list as a bottom-anchored dialog with a toggle that reverses the order.
 * newInstance hands the BookDetailBean straight to the instance. onCreateView inflates the layout
 * and creates the adapter. onActivityCreated then sizes and styles the dialog window before
 * binding, so bind depends on the views and adapter already existing. Closing the dialog or
 * tapping a chapter dismisses it.
 */
package com.daltedex.literaturemodule.book.detail

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.adapter.BookDetailCatalogAdapter
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.utils.ScreenUtil

class BookDetailCatalogFragment : DialogFragment, View.OnClickListener, ICatalogCallback {

    private var mBookDetailBean: BookDetailBean? = null
    private var mAdapter: BookDetailCatalogAdapter? = null
    private var mOrder: TextView? = null
    private var mChapterCount: TextView? = null
    private var mOrderIsPositive = true  // 默认正序

    companion object {

        fun newInstance(bookDetailBean: BookDetailBean): BookDetailCatalogFragment {
            val fragment = BookDetailCatalogFragment()
            // Set directly on the instance; if it is null, bind does nothing and the list stays
            // empty.
            fragment.mBookDetailBean = bookDetailBean
            return fragment
        }
    }

    constructor() : super() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_book_catalog, container, false)
        mOrder = view.findViewById(R.id.frag_book_catalog_order)
        mChapterCount = view.findViewById(R.id.frag_book_catalog_chapter_count)
        view.findViewById<View>(R.id.frag_book_catalog_close).setOnClickListener(this)
        mOrder!!.setOnClickListener(this)

        val recycler = view.findViewById<RecyclerView>(R.id.frag_book_catalog_recycler)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler.setHasFixedSize(false)
        recycler.setLayoutManager(layoutManager)
        mAdapter = BookDetailCatalogAdapter(this)
        recycler.adapter = mAdapter

        val dialog = dialog
        // Requested in onCreateView, before the dialog shows its content, so the dialog has no
        // title bar.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        val window = dialog.window
        if (window != null) {
            // Zero padding and a transparent background let the layout reach the window edges.
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attrs = window.attributes
            attrs.gravity = Gravity.BOTTOM
            // Integer math multiplies first: a 1920-pixel-high screen gives 13440 / 10 = 1344
            // pixels.
            attrs.height = ScreenUtil.getScreenHeight() * 7 / 10
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT
            attrs.windowAnimations = R.style.BottomDialogAnimation
            window.attributes = attrs
        }
        // Runs after onCreateView, so mAdapter and the text views that bind uses are already set.
        bind(mBookDetailBean)
    }

    fun bind(bookDetailBean: BookDetailBean?) {
        if (null == bookDetailBean) return

        mChapterCount!!.text = String.format("共%s章", bookDetailBean.bookChapterNumber)
        // The label follows mOrderIsPositive, which starts true, so a fresh dialog shows the
        // positive-order label.
        mOrder!!.text = if (mOrderIsPositive) "正序" else "倒序"
        mAdapter!!.updateData(bookDetailBean.chapters)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.frag_book_catalog_order) {
            // The flag, label and adapter change together, so each click flips the shown order
            // exactly once.
            mOrderIsPositive = !mOrderIsPositive;
            mOrder!!.text = if (mOrderIsPositive) "正序" else "倒序"
            mAdapter!!.reverse()
        } else {
            // Only the close view and the order view have this listener, so this branch handles
            // the close view.
            dismissAllowingStateLoss()
        }
    }

    override fun onCLickChapter(view: View) {
        // A chapter tap closes the catalog, allowing state loss as the close button does.
        dismissAllowingStateLoss()
    }
}
