package com.daltedex.smartdialer.hometown.interfaces;

/**
 * Told how far the video has played, from 0 to 1.
 */
public interface IVideoPlayProgressCallback {
    void onProgress(float percent);
}
