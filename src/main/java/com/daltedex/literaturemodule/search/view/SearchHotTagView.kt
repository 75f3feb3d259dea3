/*
 * Hot-tag panel that renders a SearchBookHotTag result as clickable tags in a flexbox. updateUI
 * rebuilds every tag from result.result and shows the hot marker only for flagged items. The
 * refresh button and tag clicks are forwarded to mCallback, so this view never loads data itself;
 * new tags arrive only through updateUI. hideKeyboard is a standalone helper that hides the
 * keyboard from a given view's window.
 */
package com.daltedex.literaturemodule.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.search.SearchBookHotTag
import com.google.android.flexbox.FlexboxLayout

class SearchHotTagView : RelativeLayout, View.OnClickListener {
    var mFlexBox: FlexboxLayout? = null
    var mCallback: Callback? = null
    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        View.inflate(context, R.layout.wesearch_view, this)
        val freshBt = findViewById<LinearLayout>(R.id.fresh_bt)
        freshBt?.setOnClickListener(this)
        mFlexBox = findViewById<FlexboxLayout>(R.id.flexbox)
    }

    fun updateUI(result: SearchBookHotTag) {
        val list = result.result
        // Removing the old tags first makes each call a full replacement, not an append.
        mFlexBox?.removeAllViews()
        for (item in list) {
            val view = inflate(context, R.layout.wesearch_item_view, null)
            val title = view.findViewById<TextView>(R.id.title)
            val hotView = view.findViewById<ImageView>(R.id.hot_tag)
            title.text = item.tagName
            // Only the value 1 shows the marker; 0 or any other value hides it.
            if (item.isHot == 1) {
                hotView.visibility = View.VISIBLE
            } else {
                hotView.visibility = View.GONE
            }
            val layout = view.findViewById<RelativeLayout>(R.id.item_rel)

            // Storing the whole ResultBean lets itemClick hand back the full item, not just
            // tagName.
            layout.tag = item
            layout.setOnClickListener(this)
            mFlexBox?.addView(view)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fresh_bt -> {
                // Refreshing is left to the callback; this view only changes when updateUI is
                // called again.
                mCallback?.fresh()
            }
            R.id.item_rel -> {
                mCallback?.itemClick(v!!.tag as SearchBookHotTag.ResultBean)
            }
        }
    }

    fun hideKeyboard(context: Context, view: View) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    interface Callback {
        fun fresh()
        fun itemClick(key: SearchBookHotTag.ResultBean)
    }
}
