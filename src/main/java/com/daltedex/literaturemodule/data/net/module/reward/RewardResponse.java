/*
 * Envelope for the claim-reward reply, with GetRewardResult under result. The result field is
 * public and also has an accessor pair, and both work on the same reference. toString prints only
 * that result, which in turn prints its RewardInfoBean.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardResponse implements Serializable {

    @SerializedName(value = "is_ios")
    public boolean isIOS;
    @SerializedName(value = "timestamp")
    public long timestamp;
    @SerializedName(value = "err_msg")
    public String errMsg;
    @SerializedName(value = "result")
    public GetRewardResult result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName(value = "result_code")
    public int resultCode;

    public GetRewardResult getResult() {
        return result;
    }

    public void setResult(GetRewardResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "RewardResponse{" +
                "result=" + result +
                "}";
    }
}
