package com.daltedex.literaturemodule.data.net.module.user;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * This is the envelope for the reading-time sync. Result can be null, so check it before reading
 * today_reading_time.
 */
public class SyncReadTimeResponse implements Serializable {

  @c(a = "is_ios")
  public boolean isIos;
  @c(a = "timestamp")
  public String timestamp;
  @c(a = "err_msg")
  public String errMsg;
  @c(a = "result")
  public SyncReadTimeResult result;
  @c(a = "req_id")
  public int reqId;
  @c(a = "result_code")
  public int resultCode;

  @Override
  public String toString() {
    return "SyncReadTimeResponse{" +
        "isIos=" + isIos +
        ", timestamp='" + timestamp + '\'' +
        ", errMsg='" + errMsg + '\'' +
        ", result=" + result +
        ", reqId=" + reqId +
        ", resultCode=" + resultCode +
        '}';
  }
}
