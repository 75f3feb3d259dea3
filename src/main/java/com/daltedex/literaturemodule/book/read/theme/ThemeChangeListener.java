package com.daltedex.literaturemodule.book.read.theme;

/**
 * Told by ThemeManager when the reading theme or the text size changes.
 */
public interface ThemeChangeListener {

    void onChangeTheme(ReadTheme theme);
}
