/*
 * Reply envelope whose result is parsed into RedeemConfigResult. The top-level fields carry the
 * request id, timestamp, result code, error message and platform flag, each bound to its
 * snake_case JSON key.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeemconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemConfigResponse implements Serializable {

    @SerializedName("req_id")
    public int reqId;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public RedeemConfigResult result;
    @SerializedName("is_ios")
    public boolean isIOS;

    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }


}
