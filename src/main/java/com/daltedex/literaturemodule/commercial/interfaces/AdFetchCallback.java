package com.daltedex.literaturemodule.commercial.interfaces;

import com.daltedex.ads.platform.AD;

/**
 * Answers an ad fetch with the first ad got, or null when none came.
 */
public interface AdFetchCallback {
    void onAdGot(AD ad);
}
