package com.daltedex.smartdialer.hometown.handler;

/**
 * The tweets' state shared by the host's pages: whether the tweet list must refresh (new tweets
 * were announced).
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
}
