/*
 * Gson envelope for a chapter reply: status fields plus a ChapterResult under result, which is
 * declared last but matched by key, so field order does not affect parsing.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChapterResponse implements Serializable {

  @SerializedName("is_ios")
  public boolean isIos;

  @SerializedName("timestamp")
  public String timestamp;

  @SerializedName("err_msg")
  public String errMsg;

  @SerializedName("req_id")
  public int reqId;

  @SerializedName("result_code")
  public int resultCode;

  @SerializedName("result")
  public ChapterResult result;

  @Override
  public String toString() {
    // Printing result expands every nested ChapterBean, including its content.
    return "ChapterResponse{" +
        "isIos=" + isIos +
        ", timestamp='" + timestamp + '\'' +
        ", errMsg='" + errMsg + '\'' +
        ", reqId=" + reqId +
        ", resultCode=" + resultCode +
        ", result=" + result +
        '}';
  }
}
