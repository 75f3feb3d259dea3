package com.daltedex.literaturemodule.user.mine.interest

import android.content.Context
import android.support.v7.widget.GridLayoutManager

/**
 * A GridLayoutManager whose scrolling can be turned off, for a grid laid out in full inside a
 * scrolling parent.
 */
class NoScrollGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

    private var mIsScrollEnabled = true

    fun setScrollEnabled(flag: Boolean) {
        mIsScrollEnabled = flag
    }

    override fun canScrollVertically(): Boolean {
        return mIsScrollEnabled && super.canScrollVertically()
    }

    override fun canScrollHorizontally(): Boolean {
        return mIsScrollEnabled && super.canScrollHorizontally()
    }
}
