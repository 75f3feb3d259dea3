/*
 * Envelope for the reward configuration reply. Unlike the status fields, result is private and is
 * reached through getResult and setResult, while Gson skips those and writes the field directly.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardConfigResponse implements Serializable {

    @SerializedName(value = "is_ios")
    public boolean isIOS;
    @SerializedName(value = "timestamp")
    public long timestamp;
    @SerializedName(value = "err_msg")
    public String errMsg;
    @SerializedName(value = "result")
    private ResultBean result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName(value = "result_code")
    public int resultCode;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Only result is printed, so resultCode and errMsg have to be logged separately when looking
     * into a failed reply.
     */
    @Override
    public String toString() {
        return "RewardConfigResponse{" +
                "result=" + result +
                "}";
    }
}
