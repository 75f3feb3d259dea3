/*
 * Envelope for the user's prize history, with MyRewardResultBean under result and timestamp read
 * as a long. Its toString prints only the result, so resultCode and errMsg never appear in that
 * output.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyRewardResponse implements Serializable {

    @SerializedName(value = "is_ios")
    public boolean isIOS;
    @SerializedName(value = "timestamp")
    public long timestamp;
    @SerializedName(value = "err_msg")
    public String errMsg;
    @SerializedName(value = "result")
    public MyRewardResultBean result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName(value = "result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "RewardConfigResponse{" +
                "result=" + result +
                "}";
    }
}
