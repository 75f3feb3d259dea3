/*
 * One shared instance passes comment changes on to every registered ICommentCountListener.
 * Listeners register and unregister themselves, and each notify method calls them in registration
 * order on the caller's thread.
 */
package com.daltedex.smartdialer.hometown.handler;

import com.daltedex.smartdialer.listener.ICommentCountListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the tweet pages of comments added or deleted and the counts that follow.
 */
public class CommentCountManager {
    private static final CommentCountManager sInstance = new CommentCountManager();
    /**
     * Copy-on-write, so a listener can register or unregister while a notify loop runs; the loop
     * uses the list as it was when the loop began.
     */
    private final List<ICommentCountListener> mListeners = new CopyOnWriteArrayList<>();

    public static CommentCountManager getInstance() {
        return sInstance;
    }

    public void registerLikeStatusListener(ICommentCountListener listener) {
        // Null and already registered listeners are ignored, so each listener hears an event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLikeStatusListener(ICommentCountListener listener) {
        mListeners.remove(listener);
    }

    public void notifyCommentCountChangeEvent(int count, String tweetId) {
        for (ICommentCountListener listener : mListeners) {
            listener.onCommentChange(count, tweetId);
        }
    }

    /**
     * eventId names the kind of change, e.g. "add" from HometownTweetManager; newCommentId and
     * newCommentContent describe the new comment.
     */
    public void notifyCommentEvent(String eventId, String tweetId, String commentId, String newCommentId,
                                   String newCommentContent) {
        for (ICommentCountListener listener : mListeners) {
            listener.onCommentEvent(eventId, tweetId, commentId, newCommentId, newCommentContent);
        }
    }
}
