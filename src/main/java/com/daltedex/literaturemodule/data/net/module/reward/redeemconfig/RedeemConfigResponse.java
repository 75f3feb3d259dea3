package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Envelope fields match the other responses and must be kept in step by hand in each.
 */
public class RedeemConfigResponse implements Serializable {

    @c(a = "req_id")
    public int reqId;
    @c(a = "timestamp")
    public long timestamp;
    @c(a = "result_code")
    public int resultCode;
    @c(a = "err_msg")
    public String errMsg;
    @c(a = "result")
    public RedeemConfigResult result;
    @c(a = "is_ios")
    public boolean isIOS;

    /**
     * Prints result only, so resultCode and errMsg are not shown.
     */
    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }


}
