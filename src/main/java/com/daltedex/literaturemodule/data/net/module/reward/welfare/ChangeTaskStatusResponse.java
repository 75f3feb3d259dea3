/*
 * Reply envelope for a task status change, with its result parsed into ChangeTaskStatusResult. Any
 * key Gson does not find keeps the field default, so resultCode reads 0 and errMsg reads null when
 * absent.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeTaskStatusResponse implements Serializable {

    @SerializedName("req_id")
    public int reqId;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public ChangeTaskStatusResult result;
    @SerializedName("is_ios")
    public boolean isIOS;

    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }


}
