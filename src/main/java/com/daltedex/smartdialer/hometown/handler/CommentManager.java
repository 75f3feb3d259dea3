/*
 * One shared instance passes a comment request to every registered ICommentListener through
 * onCommentClicked. Registration ignores null and duplicate listeners, and the copy-on-write list
 * lets listeners unregister while notifyComment is looping.
 */
package com.daltedex.smartdialer.hometown.handler;

import com.daltedex.smartdialer.hometown.interfaces.ICommentListener;
import com.daltedex.smartdialer.hometown.module.CommentBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes a request to comment (from a button or a comment row) to the page's comment box.
 */
public class CommentManager {
    private static final CommentManager sInstance = new CommentManager();
    private final List<ICommentListener> mListeners = new CopyOnWriteArrayList<>();

    public static CommentManager getInstance() {
        return sInstance;
    }

    public void registerCommentListener(ICommentListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterCommentListener(ICommentListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Each listener gets the same CommentBean in registration order; with no listener registered,
     * nothing happens.
     */
    public void notifyComment(CommentBean commentBean) {
        for (ICommentListener listener : mListeners) {
            listener.onCommentClicked(commentBean);
        }
    }
}
