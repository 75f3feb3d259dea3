/*
 * Envelope Gson decodes from the interstitial reply, with the InterstitialResult nested under
 * result beside the status fields resultCode and errMsg. Its toString prints every field, and
 * string concatenation calls the nested result's own toString, so logging one object shows the
 * whole reply.
 */
package com.daltedex.literaturemodule.data.net.module.interstitial;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterstitialResponse implements Serializable {

    @SerializedName(value = "is_ios")
    public boolean isIos;
    @SerializedName(value = "timestamp")
    public String timestamp;
    @SerializedName(value = "err_msg")
    public String errMsg;
    @SerializedName(value = "result")
    public InterstitialResult result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName(value = "result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "TrumpetResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
