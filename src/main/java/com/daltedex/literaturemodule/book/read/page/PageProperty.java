package com.daltedex.literaturemodule.book.read.page;

import android.text.TextPaint;

/**
 * What the layout of a chapter into pages depends on: the text paint (its size is captured when
 * the snapshot is made), the screen and visible sizes, the vertical margin and the line and
 * paragraph spacing, all in pixels.
 */
public class PageProperty {
    public final TextPaint textPaint;
    public final float textSize;
    public final int screenHeight;
    public final int visibleWidth;
    public final int visibleHeight;
    public final int marginHeight;
    public final int intervalSize;
    public final int paragraphSize;

    public PageProperty(TextPaint textPaint, int screenHeight, int visibleWidth, int visibleHeight,
                        int marginHeight, int intervalSize, int paragraphSize) {
        this.textPaint = textPaint;
        this.textSize = textPaint.getTextSize();
        this.screenHeight = screenHeight;
        this.visibleWidth = visibleWidth;
        this.visibleHeight = visibleHeight;
        this.marginHeight = marginHeight;
        this.intervalSize = intervalSize;
        this.paragraphSize = paragraphSize;
    }

    /**
     * Two snapshots lay a chapter out alike when all their sizes match.
     */
    public boolean sameLayout(PageProperty other) {
        return other != null
                && textSize == other.textSize
                && screenHeight == other.screenHeight
                && visibleWidth == other.visibleWidth
                && visibleHeight == other.visibleHeight
                && marginHeight == other.marginHeight
                && intervalSize == other.intervalSize
                && paragraphSize == other.paragraphSize;
    }
}
