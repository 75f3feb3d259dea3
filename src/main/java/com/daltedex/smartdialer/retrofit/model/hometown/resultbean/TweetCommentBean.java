/*
 * Pairs one comment's writer with the comment itself, as Gson reads them from comment_user and
 * comment. Both parts are Serializable too, so the pair can be Java-serialized whole.
 */
package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A comment with its writer.
 */
public class TweetCommentBean implements Serializable {
    @SerializedName("comment_user")
    public TweetDetailCommentUserBean commentUser;
    @SerializedName("comment")
    public HometownTweetDetailCommentBean commentBean;

    @Override
    public String toString() {
        return "TweetCommentBean{commentUser=" + commentUser + ", commentBean=" + commentBean + "}";
    }
}
