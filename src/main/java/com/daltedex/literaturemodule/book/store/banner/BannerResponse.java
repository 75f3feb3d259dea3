/*
 * Gson-mapped envelope of a banner request: status fields such as the result code, error message,
 * request id and timestamp around the banner payload.
 */
package com.daltedex.literaturemodule.book.store.banner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerResponse implements Serializable {
    @SerializedName(value = "is_ios")
    public boolean isIos;
    @SerializedName(value = "timestamp")
    public String timestamp;
    @SerializedName(value = "err_msg")
    public String errMsg;
    /**
     * Null when the JSON has no result key, so callers must check it before reading any banners.
     */
    @SerializedName(value = "result")
    public BannerResult result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName(value = "result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "BannerResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
