package com.daltedex.literaturemodule.data.net.module.store;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Unlike the other replies in these packages, it has no isIos field.
 */
public class StoreResponse implements Serializable {

    @c(a = "timestamp")
    public String timestamp;

    @c(a = "err_msg")
    public String errMsg;

    @c(a = "req_id")
    public int reqId;

    @c(a = "result_code")
    public int resultCode;

    @c(a = "result")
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
