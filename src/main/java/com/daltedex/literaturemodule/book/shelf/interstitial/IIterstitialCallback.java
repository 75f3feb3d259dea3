package com.daltedex.literaturemodule.book.shelf.interstitial;

import com.daltedex.literaturemodule.data.net.module.interstitial.InterstitialResult;

/**
 * Told when the shelf interstitial's content has been fetched.
 */
public interface IIterstitialCallback {

    void onFetchInterstitialSuccess(InterstitialResult result);
}
