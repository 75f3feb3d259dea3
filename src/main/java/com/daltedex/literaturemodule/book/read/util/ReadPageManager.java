/*
 * Keeps a chapter id and an opening-page byte length in static fields, read and written through
 * accessors on a single instance; they start as chapter 1 and -1.
 */
package com.daltedex.literaturemodule.book.read.util;

public final class ReadPageManager {

    public static long chapterId = 1L;
    public static int openPageByteLength = -1;

    public static final ReadPageManager INSTANCE = new ReadPageManager();

    private ReadPageManager() {
    }

    public final long getChapterId() {
        return chapterId;
    }

    public final void setChapterId(long chapterId) {
        ReadPageManager.chapterId = chapterId;
    }

    public final int getOpenPageByteLength() {
        return openPageByteLength;
    }

    public final void setOpenPageByteLength(int openPageByteLength) {
        ReadPageManager.openPageByteLength = openPageByteLength;
    }
}
