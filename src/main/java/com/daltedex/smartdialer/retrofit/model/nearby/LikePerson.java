/*
 * One user who praised the host user, read by Gson: their id, nick name and avatar; Serializable
 * so it can be passed whole.
 */
package com.daltedex.smartdialer.retrofit.model.nearby;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Someone who praised the user.
 */
public class LikePerson implements Serializable {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("avatar")
    public String avatar;
}
