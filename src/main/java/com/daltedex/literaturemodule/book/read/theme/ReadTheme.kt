/*
 * Defines the four reading themes. Each constant turns its top-bar and text colors into color ints
 * when the enum initializes, but keeps the background as a raw resource id for callers to load as
 * a drawable. It also reads the text size index from shared preferences and sets the text pixel
 * size from 18sp; all of these are mutable fields shared by every user of that constant.
 */
package com.daltedex.literaturemodule.book.read.theme

import android.support.v4.content.ContextCompat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.App
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.utils.DimenUtil

// 阅读主题风格
enum class ReadTheme(mBackgroundColor: Int, textColor: Int, topViewBackgroundColor: Int) {
    WHITE(R.color.read_theme_white_background, R.color.read_theme_white_text, R.color.read_theme_white_background),
    /**
     * YELLOW's background is a mipmap texture rather than a color, so mBackgroundColor must be
     * loaded as a drawable, never passed to setBackgroundColor.
     */
    YELLOW(R.mipmap.novel_texture_bg_default, R.color.read_theme_yellow_text, R.color.read_theme_white_background),
    GREEN(R.color.read_theme_green_background, R.color.read_theme_green_text, R.color.read_theme_white_background),
    BLACK(R.color.read_theme_black_background, R.color.read_theme_black_text, R.color.read_theme_black_top_background);

    // 背景
    var mBackgroundColor: Int = 0
    // 顶部以及底部view背景色
    var mTopViewBackground: Int = 0
    // 正文字体颜色
    var mTextColor: Int = 0
    // 正文字体大小级别
    var mTextSizeIndex: Int = 0
    // 正文字体大小
    var mTextSizePx: Int = 0

    /**
     * Runs once per constant when the enum is first used, so App.context and SPUtil.inst must
     * already be set up by then. The text size index defaults to 2.
     */
    init {
        mTopViewBackground = ContextCompat.getColor(App.context, topViewBackgroundColor)
        // Kept unresolved, unlike the two colors beside it, because for YELLOW it names a
        // drawable, not a color.
        this.mBackgroundColor = mBackgroundColor
        mTextColor = ContextCompat.getColor(App.context, textColor)
        mTextSizeIndex = SPUtil.inst!!.getInt("read_text_size_index", 2)
        // Fixed at 18sp here; mTextSizeIndex read above does not affect it.
        mTextSizePx = DimenUtil.sp2px(18F)
    }

    override fun toString(): String {
        return "ReadTheme{" +
                "mBackgroundColor=" + mBackgroundColor +
                ", mTextColor=" + mTextColor +
                ", mTextSizeIndex=" + mTextSizeIndex +
                ", mTextSizePx=" + mTextSizePx +
                '}'.toString()
    }
}
