/*
 * One shared instance broadcasts a tweet's like state and like count to every registered
 * ILikeStatusListener, in registration order on the caller's thread. Null and duplicate
 * registrations are ignored.
 */
package com.daltedex.smartdialer.hometown.handler;

import com.daltedex.smartdialer.listener.ILikeStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the tweet pages when the host user's like of a tweet changes.
 */
public class LikeManager {
    private static final LikeManager sInstance = new LikeManager();
    /**
     * Copy-on-write, so a listener can unregister during notifyLikeStatus without breaking the
     * loop.
     */
    private final List<ILikeStatusListener> mListeners = new CopyOnWriteArrayList<>();

    public static LikeManager getInstance() {
        return sInstance;
    }

    public void registerLikeStatusListener(ILikeStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLikeStatusListener(ILikeStatusListener listener) {
        mListeners.remove(listener);
    }

    /**
     * isLiked and likesCount are passed on as received; HometownTweetManager sends the server's
     * values.
     */
    public void notifyLikeStatus(int isLiked, int likesCount, String tweetId) {
        for (ILikeStatusListener listener : mListeners) {
            listener.onLikeStatusChange(isLiked, likesCount, tweetId);
        }
    }
}
