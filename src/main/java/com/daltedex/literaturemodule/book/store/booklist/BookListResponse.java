/*
 * Outer envelope Gson decodes for a book list request. result_code, err_msg, req_id, timestamp and
 * is_ios sit beside result, which holds a BookListResult and, through it, the BookListBean.
 */
package com.daltedex.literaturemodule.book.store.booklist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookListResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    /**
     * Stays null when the JSON has no result key, so check it before reading it.
     */
    @SerializedName("result")
    public BookListResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "BookListResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
