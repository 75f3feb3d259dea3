package com.daltedex.smartdialer.commercial;

import android.util.SparseArray;

import java.io.File;

/**
 * The host's own (template) ads kept on the device for a slot: the path of each slot's cached ad
 * page.
 */
public class CommercialDataManagerImpl {
    private static final CommercialDataManagerImpl sInst = new CommercialDataManagerImpl();
    private final SparseArray<String> mLocalAdsPaths = new SparseArray<>();

    public static CommercialDataManagerImpl getInst() {
        return sInst;
    }

    public synchronized void setLocalAdsPath(int tu, String path) {
        mLocalAdsPaths.put(tu, path);
    }

    /** The slot's cached ad page, or null when none is cached or its file is gone. */
    public synchronized String getLocalAdsPath(int tu) {
        String path = mLocalAdsPaths.get(tu);
        return path != null && new File(path).isFile() ? path : null;
    }

    /** Forgets the slot's cached ad once shown, and deletes its file. */
    public synchronized void clearLocalAdsPath(int tu) {
        String path = mLocalAdsPaths.get(tu);
        mLocalAdsPaths.remove(tu);
        if (path != null) {
            new File(path).delete();
        }
    }
}
