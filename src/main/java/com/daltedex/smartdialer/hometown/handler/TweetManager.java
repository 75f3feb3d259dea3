package com.daltedex.smartdialer.hometown.handler;

import com.daltedex.smartdialer.hometown.interfaces.ITweetActionListener;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the open tweet pages that a tweet was deleted or a new one published.
 */
public class TweetManager {
    private static final TweetManager sInstance = new TweetManager();
    private final List<ITweetActionListener> mListeners = new CopyOnWriteArrayList<>();

    public static TweetManager getInstance() {
        return sInstance;
    }

    public void registerTweetActionListener(ITweetActionListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterTweetActionListener(ITweetActionListener listener) {
        mListeners.remove(listener);
    }

    public void notifyTweetAction(int action, TweetModel tweet) {
        for (ITweetActionListener listener : mListeners) {
            listener.onTweetActionChanged(action, tweet);
        }
    }

    public void notifyNewTweetPublish() {
        for (ITweetActionListener listener : mListeners) {
            listener.onNewTweetPublish();
        }
    }
}
