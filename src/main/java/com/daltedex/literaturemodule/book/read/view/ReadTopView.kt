/*
 * Draws the reader's top bar with back, more-functions and add-to-shelf entries. bind applies a
 * theme and stores the callback; while attached, the view re-binds on ThemeManager broadcasts. The
 * more button opens MoreFuncFragment with the callback given to bindReportCallback, so that method
 * must run before the first tap on it. Tapping the shelf button reports through the callback and
 * hides the button.
 */
package com.daltedex.literaturemodule.book.read.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.MoreFuncFragment
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.daltedex.literaturemodule.utils.ResUtil

class ReadTopView : LinearLayout, View.OnClickListener, ThemeChangeListener {

    private val mShelf: TextView
    private var mCallback: IReadTopCallback? = null
    private var mMoreFuncCallback: MoreFuncFragment.Callback? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_read_top, this)
        orientation = LinearLayout.HORIZONTAL
        setGravity(Gravity.CENTER_VERTICAL)
        findViewById<View>(R.id.layout_read_top_back).setOnClickListener(this)
        findViewById<View>(R.id.layout_read_top_more).setOnClickListener(this)
        mShelf = findViewById<TextView>(R.id.layout_read_top_shelf)
        mShelf.setOnClickListener(this)
        findViewById<View>(R.id.act_read_drawer).setOnClickListener(this)
    }

    fun bind(theme: ReadTheme, callback: IReadTopCallback?) {
        mCallback = callback
        // Only BLACK uses the theme's colors; every other theme gets the WHITE background and
        // white text on the red selector.
        if (theme == ReadTheme.BLACK) {
            setBackgroundColor(theme.mTopViewBackground)
            mShelf.setTextColor(theme.mTextColor)
            mShelf.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.select_bg_grey))
        } else {
            background = ResUtil.getDrawable(ReadTheme.WHITE.mBackgroundColor)
            mShelf.setTextColor(getResources().getColor(R.color.white))
            mShelf.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.select_bg_red))
        }
    }

    /**
     * This callback is dereferenced with !! when "more" is tapped, so a tap before this call
     * throws.
     */
    fun bindReportCallback(callback: MoreFuncFragment.Callback) {
        mMoreFuncCallback = callback
    }

    /**
     * Re-binds with the stored callback so a theme broadcast keeps it.
     */
    override fun onChangeTheme(theme: ReadTheme) {
        bind(theme, mCallback)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ThemeManager.getInst().registerThemeChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager.getInst().unRegisterThemeChangeListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_read_top_back -> {
                mCallback?.onClickBack(v)
            }
            // Assumes the view's context is an AppCompatActivity. The fragment is added with no
            // container, tagged by its class name. commitAllowingStateLoss avoids throwing after
            // state is saved, but then the transaction can be lost.
            R.id.layout_read_top_more -> {
                (v.context as AppCompatActivity).supportFragmentManager.beginTransaction().add(MoreFuncFragment.newInstance(mMoreFuncCallback!!), MoreFuncFragment::class.java.simpleName).commitAllowingStateLoss()

            }
            // The button is hidden right after the callback returns, whatever the callback did.
            R.id.layout_read_top_shelf -> {
                mCallback?.onClickAddShelf(v)
                mShelf.visibility = View.GONE
            }
        }
    }

    interface IReadTopCallback {
        fun onClickAddShelf(view: View)
        fun onClickBack(view: View)
    }

    /**
     * Lets the host show the shelf button only when needed, for example after a click has hidden
     * it.
     */
    fun setAddShelfVisibility(enable: Boolean) {
        mShelf.visibility = if (enable) View.VISIBLE else View.GONE
    }
}
