package com.daltedex.literaturemodule.reward.interfaces;

/**
 * Called when a reward video has been watched to the end.
 */
public interface IVideoAdCallback {

    void onVideoComplete();
}
