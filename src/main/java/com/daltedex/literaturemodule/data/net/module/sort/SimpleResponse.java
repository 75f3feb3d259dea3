package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Carries only the header fields and no result, so the code and message are all it holds.
 */
public class SimpleResponse implements Serializable {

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

    @Override
    public String toString() {
        return "SortResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
