package com.daltedex.literaturemodule.book.detail;

/**
 * Told when the detail page's ad fetch ends: success is true when an ad is at hand.
 */
public interface IBookDetailAdCallback {

    void onAdRefresh(boolean success);
}
