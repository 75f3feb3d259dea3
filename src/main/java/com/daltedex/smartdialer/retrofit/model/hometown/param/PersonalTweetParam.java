package com.daltedex.smartdialer.retrofit.model.hometown.param;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a user's tweets; tweet_id: the last tweet already shown (null for the first page).
 */
public class PersonalTweetParam {
    @SerializedName("obj_user_id")
    public String objUserId;
    @SerializedName("tweet_id")
    public String tweetId;

    @Override
    public String toString() {
        return "PersonalTweetParam{objUserId=" + objUserId + ", tweetId=" + tweetId + "}";
    }
}
