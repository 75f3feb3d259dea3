package com.daltedex.smartdialer.retrofit.model.hometown.param;

import com.google.gson.annotations.SerializedName;

/**
 * Names a tweet; start_num: the page of its comments (0 the first).
 */
public class TweetDetailParam {
    @SerializedName("tweet_id")
    public String tweetId;
    @SerializedName("start_num")
    public int startNum;
}
