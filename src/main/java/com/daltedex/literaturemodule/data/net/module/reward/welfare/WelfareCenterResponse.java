/*
 * Reply envelope for the welfare center, with its result parsed into WelfareCenterResult, which
 * gathers points, tasks, sign-in and store data. The header fields bind to snake_case keys and
 * keep their defaults when absent.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WelfareCenterResponse implements Serializable {

    @SerializedName("req_id")
    public int reqId;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public WelfareCenterResult result;
    @SerializedName("is_ios")
    public boolean isIOS;

    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }


}
