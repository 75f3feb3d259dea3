package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * The envelope fields are repeated in each response class rather than shared.
 */
public class WelfareCenterResponse implements Serializable {

    @c(a = "req_id")
    public int reqId;
    @c(a = "timestamp")
    public long timestamp;
    @c(a = "result_code")
    public int resultCode;
    @c(a = "err_msg")
    public String errMsg;
    @c(a = "result")
    public WelfareCenterResult result;
    @c(a = "is_ios")
    public boolean isIOS;

    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }


}
