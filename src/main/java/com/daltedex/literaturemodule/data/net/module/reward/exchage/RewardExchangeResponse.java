package com.daltedex.literaturemodule.data.net.module.reward.exchage;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Every field type reachable from here must also be Serializable, or writing this object out
 * fails.
 */
public class RewardExchangeResponse implements Serializable {

    @c(a = "req_id")
    public int reqId;
    @c(a = "timestamp")
    public long timestamp;
    @c(a = "result_code")
    public int resultCode;
    @c(a = "err_msg")
    public String errMsg;
    @c(a = "result")
    public RewardExchangeResultBean result;
    @c(a = "is_ios")
    public boolean isIOS;

    /**
     * Only result is printed; resultCode and errMsg stay out of this text.
     */
    @Override
    public String toString() {
        return "RewardConfigResponse{" +
                "result=" + result +
                '}';
    }


}
