package com.daltedex.smartdialer.retrofit.model.hometown.response;

import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.google.gson.annotations.SerializedName;

/**
 * The tweet as the server keeps it after publishing.
 */
public class TweetPublishResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public TweetModel result;
}
