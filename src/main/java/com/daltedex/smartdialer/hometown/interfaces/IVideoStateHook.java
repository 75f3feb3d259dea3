package com.daltedex.smartdialer.hometown.interfaces;

/**
 * Told when the video's first frame is drawn, when its surface goes away and when it plays again
 * after a pause.
 */
public interface IVideoStateHook {
    void onRenderingStart();

    void onSurfaceDestroyed();

    void onPlayResume();
}
