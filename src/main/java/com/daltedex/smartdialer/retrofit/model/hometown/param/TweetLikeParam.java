/*
 * Gson body for one tweet: tweet_id names it, liked sets its new like state.
 */
package com.daltedex.smartdialer.retrofit.model.hometown.param;

import com.google.gson.annotations.SerializedName;

/**
 * Likes (1) or unlikes (0) a tweet.
 */
public class TweetLikeParam {
    @SerializedName("tweet_id")
    public String tweetId;
    @SerializedName("liked")
    public int liked;
}
