/*
 * Holds the reader's current colour theme and text size as two indexes, reads their starting
 * values from shared preferences, writes each change back and tells registered listeners about the
 * new theme. getInst hands out one lazily created instance. getTheme and both setters copy the
 * current text-size index and its pixel size onto the chosen ReadTheme constant before returning
 * or broadcasting it. Listeners therefore receive a theme that already carries the size to draw
 * with.
 */
package com.daltedex.literaturemodule.book.read.theme;

import com.daltedex.literaturemodule.global.SPUtil;
import com.daltedex.literaturemodule.global.log.Log;
import com.daltedex.literaturemodule.utils.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public final class ThemeManager implements IThemeManager {

    private static final String TAG = "ThemeManager";
    /**
     * Written only under the class lock; volatile lets the unsynchronized first check in getInst
     * see a fully built instance.
     */
    private static volatile ThemeManager mInst = null;
    /**
     * Listeners in registration order; registerThemeChangeListener keeps duplicates out.
     */
    private final List<ThemeChangeListener> mThemeChangeListeners;

    public static IThemeManager getInst() {
        if (mInst == null) {
            synchronized (ThemeManager.class) {
                if (mInst == null) {
                    mInst = new ThemeManager();
                }
            }
        }
        return mInst;
    }

    /**
     * Index into mThemes; starts at 1 when no value has been stored.
     */
    private int mCurThemeIndex;
    /**
     * Index into mTextSizePx (0 to 5); starts at 2, the 17sp entry, when no value has been stored.
     */
    private int mCurTextSizeIndex;
    /**
     * Pixel sizes for 14, 16, 17, 20, 23 and 26sp, converted once at construction, in the same
     * order as the values getTextSizeSP returns.
     */
    private int[] mTextSizePx;
    private ReadTheme[] mThemes;

    private ThemeManager() {
        mTextSizePx = new int[]{
                DimenUtil.Companion.sp2px(14),
                DimenUtil.Companion.sp2px(16),
                DimenUtil.Companion.sp2px(17),
                DimenUtil.Companion.sp2px(20),
                DimenUtil.Companion.sp2px(23),
                DimenUtil.Companion.sp2px(26)};

        // Theme indexes address this array in enum declaration order.
        mThemes = ReadTheme.values();
        mCurThemeIndex = SPUtil.Companion.getInst().getInt("theme_index_read", 1);
        mCurTextSizeIndex = SPUtil.Companion.getInst().getInt("read_text_size_index", 2);
        mThemeChangeListeners = new ArrayList<>();
        Log.INSTANCE.d(TAG, "mCurThemeIndex=" + mCurThemeIndex + ", mCurTextSizeIndex=" + mCurTextSizeIndex + ", mThemes=" + mThemes);
    }

    @Override
    public void registerThemeChangeListener(ThemeChangeListener listener) {
        // contains compares with equals, so registering the same listener twice still leaves one
        // entry and one callback per change.
        if (!mThemeChangeListeners.contains(listener)) {
            mThemeChangeListeners.add(listener);
        }
    }

    @Override
    public void unRegisterThemeChangeListener(ThemeChangeListener listener) {
        mThemeChangeListeners.remove(listener);
    }

    @Override
    public void notifyThemeChange(ReadTheme newTheme) {
        // Listeners are called synchronously on the caller's thread, in registration order.
        for (ThemeChangeListener mThemeChangeListener : mThemeChangeListeners) {
            mThemeChangeListener.onChangeTheme(newTheme);
        }
    }

    @Override
    public ReadTheme getTheme() {
        // A stored index past the end of the theme array falls back to 1, and the fallback stays
        // in the field for later calls.
        if (mCurThemeIndex >= mThemes.length) {
            mCurThemeIndex = 1;
        }
        ReadTheme theme = mThemes[mCurThemeIndex];
        // The size is written onto the shared enum constant, so every holder of this ReadTheme
        // sees the same values.
        theme.setMTextSizeIndex(mCurTextSizeIndex);
        theme.setMTextSizePx(getReadTextSizePx());

        Log.INSTANCE.d(TAG, "getTheme : theme=" + theme);
        return theme;
    }

    @Override
    public int getReadTextSizePx() {
        return mTextSizePx[mCurTextSizeIndex];
    }

    @Override
    public void setTheme(ReadTheme theme) {

        Log.INSTANCE.d(TAG, "setTheme : theme=" + theme + ", curTheme=" + mThemes[mCurThemeIndex]);
        // Choosing the theme that is already current returns early, with nothing saved and no
        // listener called.
        if (theme == mThemes[mCurThemeIndex]) {
            return;
        }
        // Maps each of the four handled constants to a fixed index; YELLOW, for example, becomes
        // 1.
        switch (theme) {
            case WHITE:
                mCurThemeIndex = 0;
                break;
            case YELLOW:
                mCurThemeIndex = 1;
                break;
            case GREEN:
                mCurThemeIndex = 2;
                break;
            case BLACK:
                mCurThemeIndex = 3;
                break;
        }
        theme.setMTextSizeIndex(mCurTextSizeIndex);
        theme.setMTextSizePx(getReadTextSizePx());
        // The index is saved before listeners run, so the stored value already matches what they
        // are told.
        SPUtil.Companion.getInst().putInt("theme_index_read", mCurThemeIndex);

        notifyThemeChange(theme);
    }

    @Override
    public void setReadTextSizeIndex(int textSizeIndex) {
        Log.INSTANCE.d(TAG, "setTheme : textSizeIndex=" + textSizeIndex + ", mCurTextSizeIndex=" + mCurTextSizeIndex);
        // An unchanged index returns early, with nothing saved and no listener called.
        if (textSizeIndex == mCurTextSizeIndex) {
            return;
        }
        mCurTextSizeIndex = textSizeIndex;
        SPUtil.Companion.getInst().putInt("read_text_size_index", mCurTextSizeIndex);
        // getTheme resolves the current constant with the new size already copied onto it, and
        // that constant is broadcast.
        ReadTheme theme = getTheme();
        theme.setMTextSizeIndex(mCurTextSizeIndex);
        theme.setMTextSizePx(getReadTextSizePx());
        notifyThemeChange(theme);
    }

    @Override
    public int getReadThemeIndex() {
        return mCurThemeIndex;
    }

    @Override
    public int getTextSizeSP(int mCurTextSizeIndex) {
        switch (mCurTextSizeIndex) {
            case 1:
                return 16;
            case 2:
                return 17;
            case 3:
                return 20;
            case 4:
                return 23;
            case 5:
                return 26;
            case 0:
            default:
                return 14;
        }
    }
}
