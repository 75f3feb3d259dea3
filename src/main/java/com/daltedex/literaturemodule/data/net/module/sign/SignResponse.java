package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.a.c;

import java.io.Serializable;

public class SignResponse implements Serializable {

    /**
     * Here timestamp is a long, while the other replies in these packages hold it as a String.
     */
    @c(a = "timestamp")
    public long timestamp;
    @c(a = "err_msg")
    public String errMsg;
    @c(a = "req_id")
    public int reqId;
    @c(a = "result_code")
    public int resultCode;
    @c(a = "is_ios")
    public boolean isIOS;
    @c(a = "result")
    public SignResult result;

}
