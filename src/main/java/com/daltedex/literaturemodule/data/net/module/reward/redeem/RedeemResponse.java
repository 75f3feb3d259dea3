/*
 * Same reply envelope as the other responses, with its result parsed into RedeemResult. Gson
 * matches each field by its annotated snake_case key and leaves absent ones at zero, false or
 * null.
 */
package com.daltedex.literaturemodule.data.net.module.reward.redeem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemResponse implements Serializable {

    @SerializedName("req_id")
    public int reqId;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public RedeemResult result;
    @SerializedName("is_ios")
    public boolean isIOS;

    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }


}
