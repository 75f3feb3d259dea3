/*
 * Draws the reader's bottom toolbar with catalog, day/night mode and settings entries. bind
 * applies a theme's colors and keeps the click listener. While attached to a window, the view
 * registers with ThemeManager and re-binds itself on every broadcast. A mode click flips the
 * shared ThemeManager theme and broadcasts it, so this view and every other registered listener
 * repaint. Catalog and settings clicks go to the listener and are logged with Stat.
 */
package com.daltedex.literaturemodule.book.read.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.utils.ResUtil

class ReadBottomView : LinearLayout, View.OnClickListener, ThemeChangeListener {
    private val mCatalog: TextView
    private val mMode: TextView
    private val mModeIc: ImageView
    private val mSetting: TextView
    /**
     * Kept between binds so theme broadcasts can re-bind without the caller passing the listener
     * again.
     */
    private var mOnClickCatalogListener: OnClickCatalogListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_read_bottom, this)
        orientation = LinearLayout.HORIZONTAL
        mCatalog = findViewById(R.id.layout_read_bottom_catalog_text)
        mMode = findViewById(R.id.layout_read_bottom_mode_text)
        mModeIc = findViewById(R.id.layout_read_bottom_mode_ic)
        mSetting = findViewById(R.id.layout_read_bottom_setting_text)
        findViewById<LinearLayout>(R.id.layout_read_bottom_catalog).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_read_bottom_mode).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_read_bottom_setting).setOnClickListener(this)
    }

    fun bind(theme: ReadTheme, listener: OnClickCatalogListener?) {
        mOnClickCatalogListener = listener
        // Both branches below replace this background, so only their result is ever visible.
        background = ResUtil.getDrawable(theme.mBackgroundColor)
        // Only BLACK uses the theme's own colors; WHITE, YELLOW and GREEN all get the WHITE
        // background and the same fixed grey text.
        if (theme == ReadTheme.BLACK) {
            setBackgroundColor(theme.mTopViewBackground)
            mCatalog.setTextColor(theme.mTextColor)
            mMode.setTextColor(theme.mTextColor)
            mSetting.setTextColor(theme.mTextColor)
        } else {
            background = ResUtil.getDrawable(ReadTheme.WHITE.mBackgroundColor)
            mCatalog.setTextColor(Color.parseColor("#c9c9c9"))
            mMode.setTextColor(Color.parseColor("#c9c9c9"))
            mSetting.setTextColor(Color.parseColor("#c9c9c9"))
        }

        // The label and icon name the mode a click switches to: the day label and sun under BLACK,
        // the night label and moon for every other theme.
        mMode.setText(if (theme == ReadTheme.BLACK) "白天" else "夜间")
        mModeIc.setImageResource(if (theme == ReadTheme.BLACK) R.drawable.ic_sun else R.drawable.ic_moon)

    }

    /**
     * Passes the stored listener back in, so a broadcast does not clear it.
     */
    override fun onChangeTheme(theme: ReadTheme) {
        bind(theme, mOnClickCatalogListener)
    }

    /**
     * Registration follows window attachment, so a detached view stops receiving theme broadcasts.
     */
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
            R.id.layout_read_bottom_catalog -> {
                mOnClickCatalogListener?.onClickCatalog(v)
                Stat.record("path_read", "key_read", "click_read_catalog")
            }
            R.id.layout_read_bottom_mode -> {
                switchMode()
            }
            R.id.layout_read_bottom_setting -> {
                mOnClickCatalogListener?.onClickSetting(v)
                Stat.record("path_read", "key_read", "click_read_setting")
            }
        }
    }

    /**
     * Any non-BLACK theme, including YELLOW or GREEN, goes to BLACK, and leaving BLACK always
     * lands on WHITE. The theme is set before the notify, so listeners that read ThemeManager
     * during the broadcast see the new value.
     */
    private fun switchMode() {
        if (ThemeManager.getInst().theme == ReadTheme.BLACK) {
            ThemeManager.getInst().theme = ReadTheme.WHITE
            ThemeManager.getInst().notifyThemeChange(ReadTheme.WHITE)
            Stat.record("path_read", "key_read", "click_read_mode_white")
        } else {
            ThemeManager.getInst().theme = ReadTheme.BLACK
            ThemeManager.getInst().notifyThemeChange(ReadTheme.BLACK)
            Stat.record("path_read", "key_read", "click_read_mode_black")
        }
    }

    /**
     * Carries both the catalog and the settings callbacks despite its name.
     */
    interface OnClickCatalogListener {
        fun onClickCatalog(view: View)
        fun onClickSetting(view: View)
    }
}
