package com.daltedex.smartdialer.retrofit.model.hometown.response;

import com.google.gson.annotations.SerializedName;

/**
 * An answer of the task centre: its code, message and result.
 */
public class HometownResultResponse<T> {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public T result;
}
