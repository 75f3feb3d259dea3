/*
 * Envelope for the reading-feedback reply. result is typed Object, so Gson yields maps, lists,
 * strings, numbers or booleans for it, and timestamp must be numeric to fit the long.
 */
package com.daltedex.literaturemodule.data.net.module.readfeedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadFeedbackResponse implements Serializable {

    @SerializedName(value = "is_ios")
    public boolean isIOS;
    @SerializedName(value = "timestamp")
    public long timestamp;
    @SerializedName(value = "err_msg")
    public String errMsg;
    @SerializedName(value = "result")
    public Object result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName(value = "result_code")
    public int resultCode;

}
