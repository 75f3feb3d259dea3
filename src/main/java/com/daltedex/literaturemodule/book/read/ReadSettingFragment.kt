/*
 * Shows a bottom-anchored settings dialog with four theme swatches and a font-size control made of
 * minus and plus buttons and a stepped seek bar. Taps and seek-bar releases only push changes into
 * the ThemeManager singleton. The manager calls back onChangeTheme, and bind then repaints the
 * swatches, panel background and seek-bar position from the current ReadTheme. The fragment
 * registers as a theme listener in onActivityCreated and unregisters in onDestroyView, so the
 * views found in onCreateView exist before any callback can reach bind. Each user action also
 * records a Stat event.
 */
package com.daltedex.literaturemodule.book.read

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeChangeListener
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.daltedex.literaturemodule.data.stat.Stat
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.ClickUtil
import com.daltedex.literaturemodule.utils.ResUtil
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class ReadSettingFragment : DialogFragment(), View.OnClickListener, ThemeChangeListener, OnSeekChangeListener {
    companion object {
        /**
         * Takes no arguments, so nothing is passed through a bundle and all state comes from
         * ThemeManager.
         */
        fun newInstance(): ReadSettingFragment = ReadSettingFragment()
        private const val TAG = "ReadSettingFragment"
    }

    private lateinit var mRootView: View
    private lateinit var mMinus: TextView
    private lateinit var mPlus: TextView
    /**
     * Slots 0 to 3 hold the swatches with ids frag_read_setting_theme0 to theme3, which onClick
     * maps to WHITE, YELLOW, GREEN and BLACK; they are filled in onCreateView, and both the
     * listener loop and bind use !!, so every slot must be found in the layout.
     */
    private val mThemeSettings = arrayOfNulls<ThemeSettingItemView>(4)
    private lateinit var mSeekbar: IndicatorSeekBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.frag_read_setting, container, false)
        // Clicks on the root view fall into onClick's else branch, so tapping the panel background
        // closes the dialog.
        mRootView.setOnClickListener(this)
        // The title feature has to be requested before the dialog's content is set, which is why
        // this happens during view creation and not in onActivityCreated.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        mThemeSettings[0] = mRootView.findViewById(R.id.frag_read_setting_theme0)
        mThemeSettings[1] = mRootView.findViewById(R.id.frag_read_setting_theme1)
        mThemeSettings[2] = mRootView.findViewById(R.id.frag_read_setting_theme2)
        mThemeSettings[3] = mRootView.findViewById(R.id.frag_read_setting_theme3)
        mSeekbar = mRootView.findViewById(R.id.frag_read_setting_font_size_progress)
        mMinus = mRootView.findViewById(R.id.frag_read_setting_size_minus)
        mPlus = mRootView.findViewById(R.id.frag_read_setting_size_plus)
        mMinus.setOnClickListener(this)
        mPlus.setOnClickListener(this)
        mSeekbar.setOnSeekChangeListener(this)
        for (view in mThemeSettings) {
            view!!.setOnClickListener(this)
        }
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        // Clears the decor padding, makes the background transparent and sets the width to
        // MATCH_PARENT with BOTTOM gravity, so the panel spans the screen edge to edge; a
        // dimAmount of 0 leaves the page behind undimmed.
        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp = it.attributes
            wlp.gravity = Gravity.BOTTOM
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.windowAnimations = R.style.BottomDialogAnimation
            wlp.dimAmount = 0f
            it.attributes = wlp
        }
        ThemeManager.getInst().registerThemeChangeListener(this)
        // Applies the current theme right after registering, so the controls match the stored
        // state as soon as the dialog opens.
        bind(ThemeManager.getInst().theme)
    }

    override fun onClick(v: View) {
        // Clicks that isFastClick(600L) rejects are dropped entirely, including the dismiss and
        // its stat record.
        if (ClickUtil.isFastClick(600L)) return
        when (v.id) {
            R.id.frag_read_setting_size_minus -> {
                val progressMinus = mSeekbar.progress
                Log.d(TAG, "onClick : progressMinus=$progressMinus")
                // Keeps the size index at 0 or above. For example, progress 3 moves the bar to 2
                // and sends index 2 to the manager. At 0 nothing changes, but the stat is still
                // recorded.
                if (progressMinus > 0) {
                    mSeekbar.setProgress((progressMinus - 1).toFloat())
                    onTextSizeChange(progressMinus - 1)
                }
                Stat.record("path_read", "key_read", "click_read_setting_size_minus")
            }
            R.id.frag_read_setting_size_plus -> {
                val progressPlus = mSeekbar.progress
                Log.d(TAG, "onClick : progressPlus=$progressPlus")
                // The upper bound is 5, so a plus tap at index 5 only records the stat.
                if (progressPlus < 5) {
                    mSeekbar.setProgress((progressPlus + 1).toFloat())
                    onTextSizeChange(progressPlus + 1)
                }
                Stat.record("path_read", "key_read", "click_read_setting_size_plus")
            }
            R.id.frag_read_setting_theme0 -> {
                onSelectTheme(ReadTheme.WHITE)
                Stat.record("path_read", "key_read", "click_read_theme_white")
            }
            R.id.frag_read_setting_theme1 -> {
                onSelectTheme(ReadTheme.YELLOW)
                Stat.record("path_read", "key_read", "click_read_theme_yellow")

            }
            R.id.frag_read_setting_theme2 -> {
                onSelectTheme(ReadTheme.GREEN)
                Stat.record("path_read", "key_read", "click_read_theme_green")

            }
            R.id.frag_read_setting_theme3 -> {
                onSelectTheme(ReadTheme.BLACK)
                Stat.record("path_read", "key_read", "click_read_theme_black")

            }
            else -> {
                // Any other id, in practice the root view, closes the dialog; allowing state loss
                // avoids a failure if the host has already saved its state.
                dismissAllowingStateLoss()
            }
        }
    }

    private fun onSelectTheme(theme: ReadTheme) {
        // Only updates the manager; the UI is refreshed when the manager calls back onChangeTheme.
        ThemeManager.getInst().setTheme(theme)
    }

    /**
     * Every non-BLACK theme uses WHITE's background drawable, so the panel only changes colour for
     * the night theme. The seek bar is then moved to the theme's stored mTextSizeIndex, so the
     * control follows size changes made through the manager.
     */
    fun bind(theme: ReadTheme) {
        for (view in mThemeSettings) {
            view!!.bind(theme)
        }
        if (theme == ReadTheme.BLACK) {
            mRootView.background = ResUtil.getDrawable(theme.mBackgroundColor)
            mMinus.setTextColor(Color.parseColor("#494747"))
            mPlus.setTextColor(Color.parseColor("#494747"))
        } else {
            mRootView.background = ResUtil.getDrawable(ReadTheme.WHITE.mBackgroundColor)
            mMinus.setTextColor(Color.parseColor("#494747"))
            mPlus.setTextColor(Color.parseColor("#4a4a4a"))
        }
        mSeekbar.setProgress(theme.mTextSizeIndex.toFloat())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onActivityCreated; without it the manager would keep
        // calling bind on views of a destroyed dialog.
        ThemeManager.getInst().unRegisterThemeChangeListener(this)
    }

    override fun onChangeTheme(theme: ReadTheme) {
        bind(theme)
    }

    /**
     * Positions passed while dragging are ignored; the size is applied only when the finger is
     * released.
     */
    override fun onSeeking(seekParams: SeekParams) {

    }

    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
        Log.d(TAG, "onStartTrackingTouch : ")
    }

    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
        Log.d(TAG, "onStopTrackingTouch : progress=${seekBar.progress}")
        // The stat name ends with the sp size that getTextSizeSP returns for the released index,
        // not the index itself.
        Stat.record("path_read", "key_read", String.format("read_setting_font_size_change_%s", ThemeManager.getInst().getTextSizeSP(seekBar.progress)))
        onTextSizeChange(seekBar.progress)
    }

    /**
     * The single path by which both the buttons and the seek bar hand a size index to the manager.
     */
    private fun onTextSizeChange(i: Int) {
        Log.d(TAG, "onTextSizeChange : index=$i")
        ThemeManager.getInst().setReadTextSizeIndex(i)
    }
}
