/*
 * Gson model for the short-URL reply: the common envelope fields and a nested GenShortUrlResult
 * holding the generated link. Unlike most responses here it does not implement Serializable,
 * though its result class does.
 */
package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.annotations.SerializedName;

public class GenShortUrlResponse {
    @SerializedName("is_ios")
    public boolean isIos;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("err_msg")
    public String errMsg;

    /**
     * Null when the key is absent, so callers that read result.shortUrl must check it first.
     */
    @SerializedName("result")
    public GenShortUrlResult result;

    @SerializedName("req_id")
    public int reqId;

    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "GenShortUrlResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
