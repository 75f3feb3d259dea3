package com.daltedex.smartdialer.hometown.interfaces;

import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;

/**
 * Told when a tweet changes (action 1: it was deleted) or the host user published a new one.
 */
public interface ITweetActionListener {
    int ACTION_DELETE = 1;

    void onTweetActionChanged(int action, TweetModel tweet);

    void onNewTweetPublish();
}
