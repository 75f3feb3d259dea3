package com.daltedex.smartdialer.hometown.commercial.interfaces;

/**
 * Told whether the ad line among the comments got an ad to show.
 */
public interface IAdCommentListener {
    void onLoadAdListener(boolean loaded);
}
