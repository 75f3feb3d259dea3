/*
 * The server's answer to a withdraw request. Gson reads it into private fields that are exposed
 * only through getters; the second constructor builds an answer in code.
 */
package com.daltedex.smartdialer.retrofit.model.withdraw;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a withdraw request: 1 when it was accepted.
 */
public class WithdrawRequestResultModel {
    @SerializedName("request_result")
    private int requestResult;

    @SerializedName("message")
    private String message;

    /**
     * Gson uses this empty constructor before it fills the fields.
     */
    public WithdrawRequestResultModel() {
    }

    public WithdrawRequestResultModel(int requestResult, String message) {
        this.requestResult = requestResult;
        this.message = message;
    }

    public int getRequestResult() {
        return requestResult;
    }

    public String getMessage() {
        return message;
    }
}
