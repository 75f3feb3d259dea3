/*
 * Pairs a tweet with its author, read by Gson from the tweet and user objects; Serializable, like
 * TweetBean.
 */
package com.daltedex.smartdialer.retrofit.model.hometown;

import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetUserBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tweet with its author.
 */
public class TweetModel implements Serializable {
    @SerializedName("tweet")
    public TweetBean tweet;
    @SerializedName("user")
    public TweetUserBean user;

    @Override
    public String toString() {
        return "TweetModel{tweet=" + tweet + ", user=" + user + "}";
    }
}
