package com.daltedex.smartdialer.retrofit.model.hometown.response;

import com.google.gson.annotations.SerializedName;

/**
 * The new comment's id and the tweet's comment count after it.
 */
public class TweetCommentResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public Result result;

    public static class Result {
        @SerializedName("comment_id")
        public String commentId;
        @SerializedName("comment_count")
        public int commentCount;
    }
}
