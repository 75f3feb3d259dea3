package com.daltedex.smartdialer.retrofit.model.hometown;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a user's tweets; hidden_tweet 1: the user keeps their tweets hidden; followed: whether
 * the host user follows them (-1: it is the host user).
 */
public class HometownTweetResult implements Serializable {
    @SerializedName("hidden_tweet")
    public int hiddenTweet;
    @SerializedName("tweet_list")
    public List<TweetModel> tweetList;
    @SerializedName("followed")
    public int followed;
    @SerializedName("has_more")
    public int hasMore;

    @Override
    public String toString() {
        return "HometownTweetResult{hiddenTweet=" + hiddenTweet + ", tweets="
                + (tweetList == null ? 0 : tweetList.size()) + ", followed=" + followed + ", hasMore=" + hasMore + "}";
    }
}
