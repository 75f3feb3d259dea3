/*
 * Uses the same envelope fields as BookListResponse, but its result decodes into a
 * ChangeBookResult, whose changeBooks list holds ChangeBookBean blocks that each carry
 * BookDetailBean items.
 */
package com.daltedex.literaturemodule.book.store.change;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeBookResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    /**
     * Left null when the response JSON has no result key.
     */
    @SerializedName("result")
    public ChangeBookResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "ChangeBookResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }

}
