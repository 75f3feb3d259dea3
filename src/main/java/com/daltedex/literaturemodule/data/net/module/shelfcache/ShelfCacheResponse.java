/*
 * Gson model for a shelf-cache reply: public envelope fields with the payload nested in a
 * ShelfCacheResult. toString prints every field and uses the result's own toString for the nested
 * part.
 */
package com.daltedex.literaturemodule.data.net.module.shelfcache;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShelfCacheResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("err_msg")
    public String errMsg;

    /**
     * Null when the reply lacks a result key, and toString then prints "result=null".
     */
    @SerializedName("result")
    public ShelfCacheResult result;

    @SerializedName("req_id")
    public int reqId;

    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "ShelfCacheResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
