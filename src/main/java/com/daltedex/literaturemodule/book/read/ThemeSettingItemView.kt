/*
 * Draws one reading-theme swatch: a rounded image filled with the colour at its theme_index in
 * read_theme_colors_background, plus an overlay icon. bind compares that index with ThemeManager's
 * readThemeIndex. When they match, it draws the selected state with a check icon (or a moon for
 * index 3) and a 2dp border; otherwise it draws the unselected state. The settings fragment calls
 * bind on all four swatches whenever the theme changes.
 */
package com.daltedex.literaturemodule.book.read

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class ThemeSettingItemView : FrameLayout {
    companion object {
        private const val TAG = "ThemeSettingItemView"
    }

    /**
     * Both shorter constructors delegate down to the three-argument one, so every path inflates
     * the layout and reads the index.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_theme_setting_item, this)
        mBackground = findViewById(R.id.layout_theme_setting_item_background)
        mIcon = findViewById(R.id.layout_theme_setting_item_icon)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeSettingItemView, defStyleAttr, 0)
        // If theme_index is absent, the index is 0, so the swatch takes the first colour and the
        // first swatch's outline style.
        mIndex = typedArray.getInt(R.styleable.ThemeSettingItemView_theme_index, 0)
        typedArray.recycle()
        val typedArrayBack = context.resources.obtainTypedArray(R.array.read_theme_colors_background)
        // The colour is looked up by the swatch's own index; an entry with no value falls back to
        // 0.
        val color = typedArrayBack.getColor(mIndex, 0)
        typedArrayBack.recycle()
        mBackground.setImageDrawable(ColorDrawable(color))
        mDrawableMoon = context.resources.getDrawable(R.mipmap.novel_nignt_icon)
        mDrawableCheck = ContextCompat.getDrawable(context, R.drawable.ic_nike)
        // Index 3 is the night theme, which always shows the moon icon
        if (mIndex == 3) {
            mIcon.setImageDrawable(mDrawableMoon)
            mIcon.visibility = View.VISIBLE
        } else {
            mIcon.setImageDrawable(mDrawableCheck)
            mIcon.visibility = View.GONE
        }
    }

    private val mBackground: QMUIRadiusImageView
    private val mIcon: ImageView
    /**
     * Fixed at construction and compared against the manager's current theme index on every bind.
     */
    private val mIndex: Int
    private val mDrawableMoon: Drawable?
    private val mDrawableCheck: Drawable?

    fun bind(theme: ReadTheme) {
        // Selection comes only from ThemeManager's readThemeIndex compared with mIndex.
        val isCurTheme = mIndex == ThemeManager.getInst().readThemeIndex
        Log.d(TAG, "bind : mIndex=$mIndex, isCurTheme=$isCurTheme")
        // For example, with mIndex 1 and readThemeIndex 1, the check icon becomes visible and the
        // swatch gets a 2dp read_theme_selected_color border.
        if (isCurTheme) {
            if (mIndex == 3) {
                mIcon.setImageDrawable(mDrawableMoon)
            } else {
                mIcon.setImageDrawable(mDrawableCheck)
            }
            mIcon.visibility = View.VISIBLE
            mBackground.setBorderColor(ContextCompat.getColor(getContext(), R.color.read_theme_selected_color))
            mBackground.borderWidth = QMUIDisplayHelper.dp2px(getContext(), 2)
            mBackground.isCircle = false
            mBackground.isOval = false
        } else {
            // When unselected, index 0 keeps a 1dp read_theme_white_border outline, while the
            // other swatches get a 0-width transparent border.
            if (mIndex == 0) {
                mBackground.setBorderColor(ContextCompat.getColor(getContext(), R.color.read_theme_white_border))
                mBackground.borderWidth = QMUIDisplayHelper.dp2px(getContext(), 1)
                mBackground.isCircle = false
                mBackground.isOval = false
            } else {
                mBackground.setBorderColor(ContextCompat.getColor(getContext(), R.color.transparent))
                mBackground.borderWidth = QMUIDisplayHelper.dp2px(getContext(), 0)
                mBackground.isCircle = false
                mBackground.isOval = false
            }
            // An unselected night swatch still shows its moon, matching the constructor's initial
            // state; other unselected swatches hide the check icon.
            if (mIndex == 3) {
                mIcon.visibility = View.VISIBLE
                mIcon.setImageDrawable(mDrawableMoon)
            } else {
                mIcon.visibility = View.GONE
            }
        }
    }
}
