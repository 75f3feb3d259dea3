package com.daltedex.literaturemodule.book.read.handler;

import com.daltedex.literaturemodule.book.read.handler.interfaces.IReadHandler;

/**
 * Counts the pages turned forward since the last reset. The reader resets it when a book opens
 * and after each reading ad, and compares the count with the ad interval.
 */
public class ReadHandler implements IReadHandler {

    private static volatile ReadHandler sInstance;

    private int mReadPage = 0;

    private ReadHandler() {
    }

    public static ReadHandler getInstance() {
        if (sInstance == null) {
            synchronized (ReadHandler.class) {
                if (sInstance == null) {
                    sInstance = new ReadHandler();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void reset() {
        mReadPage = 0;
    }

    @Override
    public void readOneMore() {
        mReadPage++;
    }

    @Override
    public int getReadPage() {
        return mReadPage;
    }
}
