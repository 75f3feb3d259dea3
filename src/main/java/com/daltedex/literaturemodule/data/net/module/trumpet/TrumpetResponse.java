package com.daltedex.literaturemodule.data.net.module.trumpet;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * This has the same envelope fields as SyncReadTimeResponse; only the type of result differs. It
 * is also Serializable without an explicit id, so field changes break stored copies.
 */
public class TrumpetResponse implements Serializable {

    @c(a = "is_ios")
    public boolean isIos;
    @c(a = "timestamp")
    public String timestamp;
    @c(a = "err_msg")
    public String errMsg;
    @c(a = "result")
    public TrumpetResult result;
    @c(a = "req_id")
    public int reqId;
    @c(a = "result_code")
    public int resultCode;

    @Override
    public String toString() {
        // A null result prints as "null" here rather than throwing.
        return "TrumpetResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
