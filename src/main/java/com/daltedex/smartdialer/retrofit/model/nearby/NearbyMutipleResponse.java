package com.daltedex.smartdialer.retrofit.model.nearby;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer with the nearby page (resultCode 2000: success).
 */
public class NearbyMutipleResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public NearbyMutipleResult result;
}
