package com.daltedex.literaturemodule.book.random;

import com.google.gson.a.c;

public class RandomBookResponse {


  /**
   * Primitive fields keep Java's defaults (false, 0) unless assigned. Reference fields stay null.
   */
  @c(a = "is_ios")
  public boolean isIos;
  @c(a = "timestamp")
  public String timestamp;
  @c(a = "err_msg")
  public String errMsg;
  /**
   * May be null. toString prints it through RandomBookResult.toString.
   */
  @c(a = "result")
  public RandomBookResult result;
  @c(a = "req_id")
  public int reqId;
  @c(a = "result_code")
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
