package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A comment's own part: its text and time; isFirst marks the first comment on a tweet.
 */
public class HometownTweetDetailCommentBean implements Serializable {
    @SerializedName("comment_id")
    public String commentId;
    @SerializedName("content")
    public String content;
    @SerializedName("create_at")
    public long createAtTimestamp;
    @SerializedName("reply_to_name")
    public String replyToName;
    @SerializedName("like_count")
    public int likeCount;
    public boolean isFirst;

    @Override
    public String toString() {
        return "HometownTweetDetailCommentBean{commentId=" + commentId + ", content=" + content + "}";
    }
}
