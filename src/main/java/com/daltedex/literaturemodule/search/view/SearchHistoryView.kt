/*
 * Search-history panel that draws stored search terms as tags in a flexbox. SearchUtil is the
 * single source of the list: it loads the history in the constructor, stores new terms in
 * addHotTag and erases them on clear. Each redraw rebuilds every tag from the list it is given. A
 * tag click passes its term to mCallback, and the clear button wipes storage and the tags and
 * hides the whole panel.
 */
package com.daltedex.literaturemodule.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.search.SearchUtil
import com.google.android.flexbox.FlexboxLayout

class SearchHistoryView : RelativeLayout, View.OnClickListener {

    var mFlexBox: FlexboxLayout? = null
    var mSearchUtil: SearchUtil? = null
    var mCallback: SearchCallback? = null

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        View.inflate(context, R.layout.search_history_view, this)
        val clearBt = findViewById<LinearLayout>(R.id.clear_bt)
        clearBt?.setOnClickListener(this)
        mFlexBox = findViewById<FlexboxLayout>(R.id.flexbox)
        mSearchUtil = SearchUtil()
        val list = mSearchUtil?.getSearchHistoryFromLocal()
        // Tags are drawn only when stored history exists; otherwise the flexbox stays as inflated.
        if (list!!.size > 0) {
            updateUI(list)
        }
    }

    fun addHotTag(name: String) {
        // Redraws from the full list SearchUtil returns after storing the name, rather than
        // appending a single tag.
        val list = mSearchUtil!!.addSearchHistoryTagToLocal(name)
        updateUI(list)
    }

    fun updateUI(list: List<String>) {

        // Clearing first keeps repeated calls from stacking duplicate tags.
        mFlexBox?.removeAllViews()
        for (item in list) {

            val view = inflate(context, R.layout.wesearch_item_view, null)
            val title = view.findViewById<TextView>(R.id.title)
            title.text = item
            val layout = view.findViewById<RelativeLayout>(R.id.item_rel)
            // The term is kept on the clickable layout so onClick can cast it back to a String.
            layout.tag = item
            layout.setOnClickListener(this)

            val hotTag = view.findViewById<ImageView>(R.id.hot_tag)

            // History entries never show the hot marker.
            hotTag.visibility = View.GONE

            mFlexBox?.addView(view)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clear_bt -> {
                mSearchUtil?.clearSearchHistoryFromLocal()
                mFlexBox?.removeAllViews()
                // Nothing in this class makes the panel visible again, including addHotTag.
                visibility = View.GONE
            }
            R.id.item_rel -> {
                mCallback?.itemClick(v!!.tag as String)
            }
        }
    }

    interface SearchCallback {
        fun itemClick(key: String)
    }
}
