package com.daltedex.smartdialer.voiceavtor.entrance.index.video;

/**
 * Told when a video's comment panel or comment box shows and hides.
 */
public interface VideoCommentVisibleListener {
    void onVideoCommentVisible(boolean visible);
}
