package com.daltedex.literaturemodule.data.net.module.shelfcache;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Wraps the shelf cache result. Every field is public and is read directly.
 */
public class ShelfCacheResponse implements Serializable {

    @c(a = "is_ios")
    public boolean isIos;

    @c(a = "timestamp")
    public String timestamp;

    @c(a = "err_msg")
    public String errMsg;

    @c(a = "result")
    public ShelfCacheResult result;

    @c(a = "req_id")
    public int reqId;

    @c(a = "result_code")
    public int resultCode;

    /**
     * Prints result through ShelfCacheResult.toString, so a null result shows as "null".
     */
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
