/*
 * Envelope of the sign-in reply, whose result wraps a SignResult that holds the sign-in details.
 */
package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignResponse implements Serializable {

    /**
     * Declared as long here, while the other responses here use String, so Gson reads this value
     * as a number.
     */
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("is_ios")
    public boolean isIOS;
    @SerializedName("result")
    public SignResult result;

}
