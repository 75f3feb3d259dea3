package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Envelope shared in shape with the other responses; each copy is edited on its own.
 */
public class ChangeTaskStatusResponse implements Serializable {

    @c(a = "req_id")
    public int reqId;
    @c(a = "timestamp")
    public long timestamp;
    @c(a = "result_code")
    public int resultCode;
    @c(a = "err_msg")
    public String errMsg;
    @c(a = "result")
    public ChangeTaskStatusResult result;
    @c(a = "is_ios")
    public boolean isIOS;

    /**
     * Shows only result; the status code and error message are not printed.
     */
    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }


}
