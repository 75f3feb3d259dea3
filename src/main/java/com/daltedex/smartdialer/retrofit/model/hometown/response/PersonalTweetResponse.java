package com.daltedex.smartdialer.retrofit.model.hometown.response;

import com.daltedex.smartdialer.retrofit.model.hometown.HometownTweetResult;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer with a page of a user's tweets; result_code 2000 is success.
 */
public class PersonalTweetResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public HometownTweetResult result;

    @Override
    public String toString() {
        return "PersonalTweetResponse{resultCode=" + resultCode + ", result=" + result + "}";
    }
}
