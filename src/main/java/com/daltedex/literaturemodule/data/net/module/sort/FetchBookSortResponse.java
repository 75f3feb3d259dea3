package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Has the same header fields as SimpleResponse, plus a FetchBookSortResult.
 */
public class FetchBookSortResponse implements Serializable {

    @c(a = "is_ios")
    public boolean isIos;

    @c(a = "timestamp")
    public String timestamp;

    @c(a = "err_msg")
    public String errMsg;

    @c(a = "req_id")
    public int reqId;

    @c(a = "result_code")
    public int resultCode;

    @c(a = "result")
    public FetchBookSortResult result;

    /**
     * result is printed last and expands every module and item into the one log line.
     */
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
