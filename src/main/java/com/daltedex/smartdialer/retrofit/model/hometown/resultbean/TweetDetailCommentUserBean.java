/*
 * The writer of a comment, as Gson reads it from comment_user: id, nick name, avatar and level
 * picture. It is Serializable so that it can be serialized along with TweetCommentBean.
 */
package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user who wrote a comment.
 */
public class TweetDetailCommentUserBean implements Serializable {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("user_level_pic")
    public String userLevelPic;

    @Override
    public String toString() {
        return "TweetDetailCommentUserBean{userId=" + userId + ", nickName=" + nickName + "}";
    }
}
