package com.daltedex.literaturemodule.data.net.module.reward.redeem;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Same envelope fields as the other responses; a change to one does not reach the others.
 */
public class RedeemResponse implements Serializable {

    @c(a = "req_id")
    public int reqId;
    @c(a = "timestamp")
    public long timestamp;
    @c(a = "result_code")
    public int resultCode;
    @c(a = "err_msg")
    public String errMsg;
    @c(a = "result")
    public RedeemResult result;
    @c(a = "is_ios")
    public boolean isIOS;

    /**
     * Only result is printed; the status code and error message are left out.
     */
    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }


}
