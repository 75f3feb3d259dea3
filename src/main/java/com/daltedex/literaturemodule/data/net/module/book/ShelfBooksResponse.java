/*
 * Gson envelope for a bookshelf reply; its result holds a ShelfBooksResult, whose list of
 * BookDetailBean objects comes from the defaultBooks key.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShelfBooksResponse implements Serializable {

  @SerializedName("is_ios")
  public boolean isIos;

  @SerializedName("timestamp")
  public String timestamp;

  @SerializedName("err_msg")
  public String errMsg;

  @SerializedName("result")
  public ShelfBooksResult result;

  @SerializedName("req_id")
  public int reqId;

  @SerializedName("result_code")
  public int resultCode;

  /**
   * The output nests the full book list, with each book printed through BookDetailBean.toString.
   */
  @Override
  public String toString() {
    return "ShelfBooksResponse{" +
        "isIos=" + isIos +
        ", timestamp='" + timestamp + '\'' +
        ", errMsg='" + errMsg + '\'' +
        ", result=" + result +
        ", reqId=" + reqId +
        ", resultCode=" + resultCode +
        '}';
  }
}
