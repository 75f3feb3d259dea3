/*
 * Gson model for the ranking reply: envelope fields plus a FetchRankResult of several book lists.
 * toString prints the envelope and hands the nested lists to FetchRankResult.toString.
 */
package com.daltedex.literaturemodule.data.net.module.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FetchRankResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("err_msg")
    public String errMsg;

    /**
     * Null if the reply lacks a result key, and toString then prints "result=null".
     */
    @SerializedName("result")
    public FetchRankResult result;

    @SerializedName("req_id")
    public int reqId;

    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "FetchStoreRankResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
