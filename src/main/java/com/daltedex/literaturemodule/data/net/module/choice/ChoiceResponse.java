/*
 * Envelope Gson decodes from the handpicked-list reply: result carries the ChoiceBean, resultCode
 * and errMsg report the outcome, and timestamp stays a raw string.
 */
package com.daltedex.literaturemodule.data.net.module.choice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChoiceResponse implements Serializable {

    @SerializedName(value = "is_ios")
    public boolean isIos;
    @SerializedName(value = "timestamp")
    public String timestamp;
    @SerializedName(value = "err_msg")
    public String errMsg;
    @SerializedName(value = "result")
    public ChoiceBean result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName(value = "result_code")
    public int resultCode;
}
