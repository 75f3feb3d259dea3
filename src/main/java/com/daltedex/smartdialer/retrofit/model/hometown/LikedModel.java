/*
 * Gson model of one user in a tweet's liked list; every field but followed stays the server's
 * text, unparsed.
 */
package com.daltedex.smartdialer.retrofit.model.hometown;

import com.google.gson.annotations.SerializedName;

/**
 * A user who liked a tweet, as the full list shows them.
 */
public class LikedModel {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("gender")
    public String gender;
    @SerializedName("hometowns")
    public String hometowns;
    @SerializedName("distance")
    public String distance;
    @SerializedName("last_online_time")
    public String lastOnlineTime;
    @SerializedName("followed")
    public int followed;

    @Override
    public String toString() {
        // Prints only id, nickname and follow state; profile fields such as distance and last
        // online time are left out.
        return "LikedModel{userId=" + userId + ", nickName=" + nickName + ", followed=" + followed + "}";
    }
}
