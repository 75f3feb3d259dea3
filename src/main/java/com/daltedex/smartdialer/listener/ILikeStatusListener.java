package com.daltedex.smartdialer.listener;

/**
 * Told when the host user likes (1) or unlikes (0) a tweet, with its likes after the change.
 */
public interface ILikeStatusListener {
    void onLikeStatusChange(int isLiked, int likesCount, String tweetId);
}
