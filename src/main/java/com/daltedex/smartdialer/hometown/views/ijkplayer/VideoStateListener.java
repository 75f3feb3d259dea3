package com.daltedex.smartdialer.hometown.views.ijkplayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * What IjkVideoView tells the page about its video as it plays.
 */
public interface VideoStateListener {
    void onRenderingStart();

    void onCompletion();

    void onSurfaceDestroyed();

    void onPrepared(IMediaPlayer iMediaPlayer);

    void onSeekRenderingStart();

    boolean onError(int what, int extra);

    boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra);
}
