package com.daltedex.smartdialer.retrofit.model.hometown.response;

import com.google.gson.annotations.SerializedName;

/**
 * The follow state the server keeps after a change (result.followed).
 */
public class FollowResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public Result result;

    public static class Result {
        @SerializedName("followed")
        public int followed;
    }
}
