/*
 * A ViewPager that blocks swipes while isScroll is false. It never intercepts touches, so children
 * still receive them, and it consumes its own touches without paging.
 */
package com.daltedex.literaturemodule.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 *
 * 禁止页面滑动的ViewPager
 *
 */
class NoScrollViewPager : ViewPager {

    private var isScroll = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (isScroll) {
            super.onInterceptTouchEvent(event)
        } else {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isScroll) {
            super.onTouchEvent(event)
        } else {
            true
        }
    }

    /**
     * Forces every page change to jump without the smooth-scroll animation.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }

}
