package com.daltedex.smartdialer.retrofit.model.hometown.response;

import com.google.gson.annotations.SerializedName;

/**
 * The like state the server keeps after a change, and the tweet's likes.
 */
public class TweetLikeResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public Result result;

    public static class Result {
        @SerializedName("liked")
        public int liked;
        @SerializedName("likes_count")
        public int likesCount;
    }
}
