/*
 * Gson envelope for a book-detail reply that nests a BookResult under result beside the status
 * fields.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookResponse implements Serializable {

  @SerializedName("is_ios")
  public boolean isIos;

  @SerializedName("timestamp")
  public String timestamp;

  @SerializedName("err_msg")
  public String errMsg;

  /**
   * Carries the book detail and two lists of related books, and is null if the reply has no result
   * key.
   */
  @SerializedName("result")
  public BookResult result;

  @SerializedName("req_id")
  public int reqId;

  @SerializedName("result_code")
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
