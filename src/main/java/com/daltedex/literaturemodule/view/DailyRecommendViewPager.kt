/*
 * Shows pages so the neighbouring page peeks into a 30dp side padding that clipToPadding=false
 * leaves drawable. When the last page (maxSize - 1) is selected, the padding moves to the left and
 * the caller-supplied layout params swap their margins, so the previous page peeks instead. On any
 * other page the padding stays on the right. Callers must set maxSize and params for that switch
 * to take effect.
 */
package com.daltedex.literaturemodule.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.daltedex.literaturemodule.utils.ScreenUtil

class DailyRecommendViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (position == maxSize - 1) {
                    setPadding(ScreenUtil.dpToPxInt(30f), 0, 0, 0)
                    if (params != null)
                        params!!.marginEnd = ScreenUtil.dpToPxInt(16f)
                    if (params != null)
                        params!!.marginStart = ScreenUtil.dpToPxInt(0f)
                } else {
                    setPadding(0, 0, ScreenUtil.dpToPxInt(30f), 0)
                    if (params != null)
                        params!!.marginEnd = ScreenUtil.dpToPxInt(0f)
                    if (params != null)
                        params!!.marginStart = ScreenUtil.dpToPxInt(16f)
                }
                layoutParams = params
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        clipToPadding = false
        setPadding(0, 0, ScreenUtil.dpToPxInt(30f), 0)
        pageMargin = ScreenUtil.dpToPxInt(12f)
    }

    var params: RelativeLayout.LayoutParams? = null
    /**
     * With the default 0 the check compares against -1, which no page position matches, so the
     * left-padding layout is never chosen.
     */
    var maxSize: Int = 0
}
