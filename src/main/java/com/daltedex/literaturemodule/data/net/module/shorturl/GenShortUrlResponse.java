package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.a.c;

/**
 * Unlike most replies in these packages, this one is not Serializable, although its result type
 * is.
 */
public class GenShortUrlResponse {
    @c(a = "is_ios")
    public boolean isIos;

    @c(a = "timestamp")
    public String timestamp;

    @c(a = "err_msg")
    public String errMsg;

    @c(a = "result")
    public GenShortUrlResult result;

    @c(a = "req_id")
    public int reqId;

    @c(a = "result_code")
    public int resultCode;

    /**
     * The nested result prints through GenShortUrlResult.toString, and null strings print as
     * "null".
     */
    @Override
    public String toString() {
        return "GenShortUrlResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
