/*
 * Gson target for a tweet's detail: the result_code, plus the HometownTweetDetailResult that holds
 * the tweet itself.
 */
package com.daltedex.smartdialer.retrofit.model.hometown.response;

import com.daltedex.smartdialer.retrofit.model.hometown.HometownTweetDetailResult;
import com.google.gson.annotations.SerializedName;

public class TweetDetailResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public HometownTweetDetailResult result;
}
