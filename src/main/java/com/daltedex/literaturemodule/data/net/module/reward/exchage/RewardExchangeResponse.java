/*
 * Holds the standard reply envelope that Gson maps from JSON: request id, server timestamp, result
 * code, error message, platform flag and a nested result object. Any key missing from the reply
 * leaves the Java default.
 */
package com.daltedex.literaturemodule.data.net.module.reward.exchage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardExchangeResponse implements Serializable {

    @SerializedName("req_id")
    public int reqId;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public RewardExchangeResultBean result;
    @SerializedName("is_ios")
    public boolean isIOS;

    /**
     * Prints only the nested result, not the header fields.
     */
    @Override
    public String toString() {
        return "RewardConfigResponse{" +
                "result=" + result +
                '}';
    }


}
