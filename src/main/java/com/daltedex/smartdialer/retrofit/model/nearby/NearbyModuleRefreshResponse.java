package com.daltedex.smartdialer.retrofit.model.nearby;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer with one module's next content (resultCode 2000: success).
 */
public class NearbyModuleRefreshResponse {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public NearbyModule result;

    @Override
    public String toString() {
        return "NearbyModuleRefreshResponse{resultCode=" + resultCode + ", result=" + result + '}';
    }
}
