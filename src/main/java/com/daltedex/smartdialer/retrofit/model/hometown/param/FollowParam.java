package com.daltedex.smartdialer.retrofit.model.hometown.param;

import com.google.gson.annotations.SerializedName;

/**
 * Follows (status 1) or unfollows (0) a user.
 */
public class FollowParam {
    @SerializedName("obj_user_id")
    public String objUserId;
    @SerializedName("status")
    public int status;
}
