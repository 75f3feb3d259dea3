package com.daltedex.smartdialer.hometown.handler;

import com.daltedex.smartdialer.hometown.interfaces.ITweetActionListener;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tweets' state shared by the host's pages: whether the tweet list must refresh (new tweets
 * were announced), and the open tweet pages told that a tweet was deleted or a new one published.
 */
public class TweetManager {
    private static final TweetManager sInstance = new TweetManager();

    private volatile boolean mRefreshTweet;

    public static TweetManager getInstance() {
        return sInstance;
    }

    public void setRefreshTweet(boolean refresh) {
        mRefreshTweet = refresh;
    }

    public boolean isRefreshTweet() {
        return mRefreshTweet;
    }

    private final List<ITweetActionListener> mListeners = new CopyOnWriteArrayList<>();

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
