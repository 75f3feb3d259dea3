/*
 * Shows a full-screen translucent guide overlay the first time a reader view is attached. It
 * starts GONE. On attach it checks the "is_read_guide" preference, becomes visible if the flag is
 * unset and writes the flag at once, so every later attach keeps it hidden. A tap anywhere
 * dismisses it.
 */
package com.daltedex.literaturemodule.book.read.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.utils.DimenUtil
import com.daltedex.literaturemodule.utils.ScreenUtil

class ReadGuideView : LinearLayout, View.OnClickListener {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_read_guide, this)

        setGravity(Gravity.NO_GRAVITY)
        visibility = View.GONE
        // All three areas get the same top margin, which vertically centers an 84dp-tall band. For
        // example, a 1920px screen at density 3 gives (1920 − 252) / 2 = 834px.
        val left = findViewById<LinearLayout>(R.id.layout_read_guide_left)
        val center = findViewById<LinearLayout>(R.id.layout_read_guide_center)
        val right = findViewById<LinearLayout>(R.id.layout_read_guide_right)
        // 引导区域的上边距
        val marginTop = (ScreenUtil.getScreenHeight() - DimenUtil.dp2Px(84F)) / 2
        (left.layoutParams as LinearLayout.LayoutParams).topMargin = marginTop
        (center.layoutParams as LinearLayout.LayoutParams).topMargin = marginTop
        (right.layoutParams as LinearLayout.LayoutParams).topMargin = marginTop

        // The listener sits on the whole overlay, so a tap on any part of it dismisses it.
        setOnClickListener(this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.black_transparency_800))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag is written when the guide is shown, not when it is dismissed, so leaving
        // without tapping still counts as having seen it.
        visibility = if (SPUtil.inst!!.getBoolean("is_read_guide", false)) GONE else View.VISIBLE
        if (visibility == View.VISIBLE) {
            SPUtil.inst!!.putBoolean("is_read_guide", true)
        }
    }

    override fun onClick(v: View) {
        visibility = View.GONE
    }
}
