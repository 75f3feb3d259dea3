package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tweet's author, or a user who liked it; followed: 1 when the host user follows them.
 */
public class TweetUserBean implements Serializable {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("followed")
    public int followed;
    @SerializedName("hometowns")
    public String hometowns;
    @SerializedName("last_online_time")
    public String lastOnlineTime;
    @SerializedName("distance")
    public String distance;
    @SerializedName("user_level_pic")
    public String userLevelPic;
    @SerializedName("show_delete")
    public int showDelete;

    /** The server sets show_delete on the host user's own tweets. */
    public boolean isShowDelete() {
        return showDelete == 1;
    }

    @Override
    public String toString() {
        return "TweetUserBean{userId=" + userId + ", nickName=" + nickName + ", followed=" + followed + "}";
    }
}
