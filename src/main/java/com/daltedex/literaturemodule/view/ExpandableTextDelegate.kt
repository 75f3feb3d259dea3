/*
 * Collapses a TextView to a fixed number of ellipsized lines and expands it on click, reporting
 * each state change to a listener. After the first layout it records the text's full line count.
 * It then either wires clicks on the text and toggle or hides the fold view. bind sets new text
 * and returns to the default state. Every switch is posted to the text view's queue, so it runs
 * after work already queued there.
 */
package com.daltedex.literaturemodule.view

import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

class ExpandableTextDelegate(
    private val mText: TextView,
    private val mCollapsedLines: Int,
    private val mToggle: View?,
    fold: View,
    private val mCollapsedDefault: Boolean,
    listener: OnCollapsedListener
) : View.OnClickListener {

    interface OnCollapsedListener {
        fun onCollapsed(isCollapsed: Boolean, byUser: Boolean, originLineCount: Int)
    }

    private val mL: OnCollapsedListener
    private var mIsCollapsed: Boolean = false
    private var mOriginLineCount = 0

    init {
        mL = listener
        fold.setOnClickListener(this)
        // Runs once: it removes itself after reading lineCount, so later text set through bind
        // does not update mOriginLineCount.
        mText.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mOriginLineCount = mText.lineCount
                mText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (mOriginLineCount > 4 && mCollapsedDefault) {
                    mText.setOnClickListener(this@ExpandableTextDelegate)
                    mToggle?.setOnClickListener(this@ExpandableTextDelegate)
                } else {
                    fold.visibility = View.GONE
                }
            }
        })
    }

    private fun collapse() {
        mToggle?.visibility = if (toggleShouldShow()) View.VISIBLE else View.GONE
        mText.maxLines = mCollapsedLines
        mText.ellipsize = TextUtils.TruncateAt.END
        mIsCollapsed = true
    }

    private fun expand() {
        mToggle?.visibility = if (toggleShouldShow()) View.VISIBLE else View.GONE
        mText.maxLines = Integer.MAX_VALUE
        mText.ellipsize = null
        mIsCollapsed = false
    }

    private fun switchState(byUser: Boolean) {
        mText.post(object : Runnable {
            override fun run() {
                if (mIsCollapsed) {
                    expand()
                } else {
                    collapse()
                }
                mToggle?.isSelected = !mIsCollapsed
                if (mL != null) {
                    mL!!.onCollapsed(mIsCollapsed, byUser, mOriginLineCount)
                }
            }
        })
    }

    override fun onClick(v: View) {
        switchState(true)
    }

    fun bind(content: String) {
        mText.text = content
        //先取反再切换，使状态回到默认的折叠设置
        mIsCollapsed = !mCollapsedDefault
        switchState(false)
    }

    private fun toggleShouldShow(): Boolean {
        // mOriginLineCount is 0 before the first layout, so the toggle stays hidden until then.
        // For example, 6 lines with mCollapsedLines 3 and collapsing by default shows it.
        return mOriginLineCount > mCollapsedLines && mCollapsedDefault
    }
}
