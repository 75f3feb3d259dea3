/*
 * Gson model for the store page reply: timestamp, error text, request id, result code and a
 * StoreResult of blocks. It has no is_ios field, so that key is ignored if the reply sends it.
 */
package com.daltedex.literaturemodule.data.net.module.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreResponse implements Serializable {

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("err_msg")
    public String errMsg;

    @SerializedName("req_id")
    public int reqId;

    @SerializedName("result_code")
    public int resultCode;

    @SerializedName("result")
    public StoreResult result;

    @Override
    public String toString() {
        return "StoreResponse{" +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                ", result=" + result +
                '}';
    }
}
