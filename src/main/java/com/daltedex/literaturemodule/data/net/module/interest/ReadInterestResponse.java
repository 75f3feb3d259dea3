/*
 * Envelope for the reading-interest reply. Gson puts the result object into a ReadInterestResult,
 * whose list of ReadInterestBean entries holds the categories, while resultCode and errMsg
 * describe the outcome.
 */
package com.daltedex.literaturemodule.data.net.module.interest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadInterestResponse implements Serializable {

    @SerializedName(value = "is_ios")
    public boolean isIos;
    @SerializedName(value = "timestamp")
    public String timestamp;
    @SerializedName(value = "err_msg")
    public String errMsg;
    @SerializedName(value = "result")
    public ReadInterestResult result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName(value = "result_code")
    public int resultCode;

}
