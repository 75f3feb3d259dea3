/*
 * Gson model for the classification listing reply: envelope fields plus a FetchBookSortResult that
 * nests groups and their items. toString walks the whole tree through each level's own toString.
 */
package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FetchBookSortResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("err_msg")
    public String errMsg;

    @SerializedName("req_id")
    public int reqId;

    @SerializedName("result_code")
    public int resultCode;

    /**
     * Null if the reply has no result key, so callers must check it before they read
     * sortModuleBeans.
     */
    @SerializedName("result")
    public FetchBookSortResult result;

    @Override
    public String toString() {
        return "FetchBookSortResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                ", result=" + result +
                '}';
    }
}
