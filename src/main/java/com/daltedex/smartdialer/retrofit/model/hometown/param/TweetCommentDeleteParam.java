/*
 * Gson body naming the comment to delete by its comment_id.
 */
package com.daltedex.smartdialer.retrofit.model.hometown.param;

import com.google.gson.annotations.SerializedName;

/**
 * The comment to delete.
 */
public class TweetCommentDeleteParam {
    @SerializedName("comment_id")
    public String commentId;
}
