package com.daltedex.literaturemodule.data.net.module.store;

import com.google.gson.a.c;

import java.io.Serializable;

public class FetchRankResponse implements Serializable {

    @c(a = "is_ios")
    public boolean isIos;

    @c(a = "timestamp")
    public String timestamp;

    @c(a = "err_msg")
    public String errMsg;

    @c(a = "result")
    public FetchRankResult result;

    @c(a = "req_id")
    public int reqId;

    @c(a = "result_code")
    public int resultCode;

    @Override
    public String toString() {
        // Log lines start with "FetchStoreRankResponse", not with this class name.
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
