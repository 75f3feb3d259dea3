/*
 * Envelope for the points history, with PointsDetailsResult under result and timestamp read as a
 * long, so a non-numeric timestamp makes the parse fail. toString shows only the result.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsDetailsResponse implements Serializable {

    @SerializedName(value = "is_ios")
    public boolean isIOS;
    @SerializedName(value = "timestamp")
    public long timestamp;
    @SerializedName(value = "err_msg")
    public String errMsg;
    @SerializedName(value = "result")
    public PointsDetailsResult result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName(value = "result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "PointsDetailsResponse{" +
                "result=" + result +
                "}";
    }
}
