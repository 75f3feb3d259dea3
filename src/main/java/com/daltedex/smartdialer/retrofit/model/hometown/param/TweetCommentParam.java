package com.daltedex.smartdialer.retrofit.model.hometown.param;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a tweet, or a reply to one of its comments (comment_id).
 */
public class TweetCommentParam {
    @SerializedName("tweet_id")
    public String tweetId;
    @SerializedName("comment_id")
    public String commentId;
    @SerializedName("content")
    public String content;
}
