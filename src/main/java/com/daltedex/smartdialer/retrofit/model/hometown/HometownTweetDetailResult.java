/*
 * Gson model of one tweet's detail answer: the tweet with its author, plus the users who liked it.
 */
package com.daltedex.smartdialer.retrofit.model.hometown;

import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetUserBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A tweet with the users who liked it (the latest first).
 */
public class HometownTweetDetailResult implements Serializable {
    @SerializedName("tweet_info")
    public TweetModel tweetInfo;
    @SerializedName("liked_user_list")
    public List<TweetUserBean> likedUserBeanList;

    @Override
    public String toString() {
        // Leaves the liked users out, printing only the tweet.
        return "HometownTweetDetailResult{tweetInfo=" + tweetInfo + "}";
    }
}
