/*
 * Envelope for the reply to a lottery draw, with the drawn LotteryResult under result. toString
 * uses the same one-line layout as the lottery configuration envelope, with quotes around
 * timestamp and errMsg. The nested result prints through Object's default toString, because
 * LotteryResult defines none.
 */
package com.daltedex.literaturemodule.data.net.module.lottery.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryResponse implements Serializable {
    @SerializedName(value = "is_ios")
    public boolean isIos;
    @SerializedName(value = "timestamp")
    public String timestamp;
    @SerializedName(value = "err_msg")
    public String errMsg;
    @SerializedName(value = "result")
    public LotteryResult result;
    @SerializedName(value = "req_id")
    public int reqId;
    @SerializedName(value = "result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "BookRespnse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
