package com.daltedex.smartdialer.retrofit.model.hometown.response;

import com.daltedex.smartdialer.retrofit.model.hometown.LikedModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every user who liked a tweet, the latest first.
 */
public class TweetLikedUsersResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public List<LikedModel> result;
}
