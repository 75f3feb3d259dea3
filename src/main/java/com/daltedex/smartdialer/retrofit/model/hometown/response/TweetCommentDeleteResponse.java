/*
 * Gson maps the server's answer to a comment deletion into this object: result_code, plus a nested
 * result holding the tweet's comment count once the comment is gone.
 */
package com.daltedex.smartdialer.retrofit.model.hometown.response;

import com.google.gson.annotations.SerializedName;

/**
 * The tweet's comment count after a comment was deleted.
 */
public class TweetCommentDeleteResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public Result result;

    public static class Result {
        @SerializedName("comment_count")
        public int commentCount;

        @Override
        public String toString() {
            return "Result{commentCount=" + commentCount + "}";
        }
    }

    /**
     * The nested Result prints through its own toString, or as "null" when the JSON had no result.
     */
    @Override
    public String toString() {
        return "TweetCommentDeleteResponse{resultCode=" + resultCode + ", result=" + result + "}";
    }
}
