/*
 * Envelope that Gson fills from BookService.fetchTrumpet. Status and diagnostic fields sit beside
 * result, which holds the payload as a TrumpetResult. If the JSON has no result key, the field
 * stays null, so check it before reading the list.
 */
package com.daltedex.literaturemodule.data.net.module.trumpet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrumpetResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public TrumpetResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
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
