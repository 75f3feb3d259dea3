package com.daltedex.smartdialer.hometown.module;

/**
 * The page a tweet is shown from; 1 is the video feed that plays one video after another (its
 * first comment on a video is flagged as first).
 */
public class SourceType {
    public static final int SEQUENCE_PLAYBACK = 1;

    public static boolean isNotSequencePlaybackType(int sourceType) {
        return sourceType != SEQUENCE_PLAYBACK;
    }
}
