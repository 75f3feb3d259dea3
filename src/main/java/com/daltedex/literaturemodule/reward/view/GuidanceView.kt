/*
 * Shows a guide overlay holding a PointsStoreLayout, forwards store data to that child and hides
 * itself when tapped.
 */
package com.daltedex.literaturemodule.reward.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.PointsStoreInfo

class GuidanceView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), View.OnClickListener {
    private var mStoreView: PointsStoreLayout? = null

    init {
        View.inflate(context, R.layout.reward_guidance_layout, this)

        setOnClickListener(this)

        mStoreView = findViewById(R.id.store_guidance)
    }

    fun updateView(storeInfo: List<PointsStoreInfo>) {
        mStoreView?.updateView(storeInfo)
    }

    override fun onClick(v: View?) {
        visibility = View.GONE
    }

    /**
     * Claiming every touch keeps the store child from getting taps, so any tap reaches this view's
     * own click listener and hides it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
