/*
 * Top-level envelope of the random-book response: Gson fills the result code, error message,
 * request id and timestamp plus the RandomBookResult payload, leaving any field absent from the
 * JSON at null, zero or false.
 */
package com.daltedex.literaturemodule.book.random;

import com.google.gson.annotations.SerializedName;

public class RandomBookResponse {


  @SerializedName("is_ios")
  public boolean isIos;
  @SerializedName("timestamp")
  public String timestamp;
  @SerializedName("err_msg")
  public String errMsg;
  /**
   * Stays null when the JSON has no result key.
   */
  @SerializedName("result")
  public RandomBookResult result;
  @SerializedName("req_id")
  public int reqId;
  @SerializedName("result_code")
  public int resultCode;

  @Override
  public String toString() {
    return "RandomBookResponse{" +
        "isIos=" + isIos +
        ", timestamp='" + timestamp + '\'' +
        ", errMsg='" + errMsg + '\'' +
        ", result=" + result +
        ", reqId=" + reqId +
        ", resultCode=" + resultCode +
        '}';
  }
}
