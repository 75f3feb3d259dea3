/*
 * Pairs a channel code, read from real_channel_code rather than a key matching the field name,
 * with the BookDetailBean found under book.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LaunchBookBean implements Serializable {

  @SerializedName("real_channel_code")
  public String channelCode;

  @SerializedName("book")
  public BookDetailBean book;

  @Override
  public String toString() {
    return "LaunchBookBean {" +
        "channelCode=" + channelCode +
        ", book=" + book +
        "}";
  }

}
