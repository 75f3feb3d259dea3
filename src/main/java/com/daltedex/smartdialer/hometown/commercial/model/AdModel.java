package com.daltedex.smartdialer.hometown.commercial.model;

import com.daltedex.ads.platform.AD;

/**
 * An ad for a tweet or video list, with the ad slot (tu) it was asked for.
 */
public class AdModel {
    private final int mTu;
    private final AD mAD;

    public AdModel(int tu, AD ad) {
        mTu = tu;
        mAD = ad;
    }

    public int getTu() {
        return mTu;
    }

    public AD getAD() {
        return mAD;
    }
}
