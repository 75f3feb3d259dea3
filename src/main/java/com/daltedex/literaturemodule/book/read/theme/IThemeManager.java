package com.daltedex.literaturemodule.book.read.theme;

/**
 * The reader's theme and text size, and the listeners told of their changes.
 */
public interface IThemeManager {

    void registerThemeChangeListener(ThemeChangeListener listener);

    void unRegisterThemeChangeListener(ThemeChangeListener listener);

    void notifyThemeChange(ReadTheme newTheme);

    ReadTheme getTheme();

    void setTheme(ReadTheme theme);

    int getReadTextSizePx();

    void setReadTextSizeIndex(int textSizeIndex);

    int getReadThemeIndex();

    /**
     * @return the text size in sp for a text size index
     */
    int getTextSizeSP(int textSizeIndex);
}
