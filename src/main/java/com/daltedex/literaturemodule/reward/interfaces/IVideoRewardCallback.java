package com.daltedex.literaturemodule.reward.interfaces;

/**
 * Called when a reward video is closed, whether or not it was watched to the end.
 */
public interface IVideoRewardCallback {

    void onVideoClosed();
}
