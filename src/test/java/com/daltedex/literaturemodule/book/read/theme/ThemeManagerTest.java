/*
 * Takes the ThemeManager singleton, registers one listener twice, and changes the text size index
 * and then the theme. It checks that each change reaches the listener once, with the new pixel
 * size and index. It also checks that the index and the theme are written to SPUtil under their
 * keys. The listener is removed in finally so the shared manager does not keep it after the test.
 */
package com.daltedex.literaturemodule.book.read.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.daltedex.literaturemodule.global.SPUtil;
import com.daltedex.literaturemodule.utils.DimenUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A text size or theme picked in the reading settings is kept and told to the listeners, which
 * lay the page out again with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void sizeAndThemeChangesReachListenersAndAreKept() {
        IThemeManager manager = ThemeManager.getInst();
        final List<ReadTheme> told = new ArrayList<>();
        ThemeChangeListener listener = new ThemeChangeListener() {
            @Override
            public void onChangeTheme(ReadTheme theme) {
                told.add(theme);
            }
        };
        // Registering twice but then seeing one entry per change shows that a listener is kept
        // only once.
        manager.registerThemeChangeListener(listener);
        manager.registerThemeChangeListener(listener);
        try {
            // Puts the manager in a known state, white theme and index 1, then clears the list so
            // that only the changes below are counted.
            manager.setTheme(ReadTheme.WHITE);
            manager.setReadTextSizeIndex(1);
            told.clear();

            manager.setReadTextSizeIndex(4);
            assertEquals(1, told.size());
            // Index 4 stands for 23 sp, and the theme carries that size converted to pixels.
            assertEquals(DimenUtil.Companion.sp2px(23), told.get(0).getMTextSizePx());
            assertEquals(4, told.get(0).getMTextSizeIndex());
            assertEquals(4, SPUtil.Companion.getInst().getInt("read_text_size_index", -1));
            assertEquals(23, manager.getTextSizeSP(4));

            manager.setTheme(ReadTheme.BLACK);
            assertEquals(2, told.size());
            assertSame(ReadTheme.BLACK, told.get(1));
            assertSame(ReadTheme.BLACK, manager.getTheme());
            assertEquals(3, manager.getReadThemeIndex());
            assertEquals(3, SPUtil.Companion.getInst().getInt("theme_index_read", -1));
            // The new theme keeps the text size picked earlier.
            assertEquals(DimenUtil.Companion.sp2px(23), manager.getTheme().getMTextSizePx());

            // picking the current theme again tells nobody
            manager.setTheme(ReadTheme.BLACK);
            assertEquals(2, told.size());
        } finally {
            manager.unRegisterThemeChangeListener(listener);
        }
    }
}
