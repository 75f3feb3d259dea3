package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * The host server's answer: a result code (2000 is success) and the result.
 */
public class BaseResponse<T> {
    @SerializedName("result_code")
    public int resultCode;

    @SerializedName("err_msg")
    public String errMsg;

    @SerializedName("result")
    public T result;

    @Override
    public String toString() {
        return "BaseResponse{resultCode=" + resultCode + ", errMsg='" + errMsg + "', result=" + result + '}';
    }
}
