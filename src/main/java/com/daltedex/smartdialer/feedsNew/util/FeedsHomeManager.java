package com.daltedex.smartdialer.feedsNew.util;

/**
 * Whether the news list may fetch news in the background (off while another discovery page is
 * picked).
 */
public class FeedsHomeManager {
    private static final FeedsHomeManager sInst = new FeedsHomeManager();

    private volatile boolean mAllowTriggerBG = true;

    public static FeedsHomeManager getInst() {
        return sInst;
    }

    public void setAllowTriggerBG(boolean allow) {
        mAllowTriggerBG = allow;
    }

    public boolean isAllowTriggerBG() {
        return mAllowTriggerBG;
    }
}
