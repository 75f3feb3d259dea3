/*
 * Logout payload holding only the error_code integer, which stays 0 when the key is absent.
 */
package com.daltedex.literaturemodule.data.net.module.account;

import com.google.gson.annotations.SerializedName;

public class LogoutResult {
  @SerializedName("error_code")
  public int errorCode;

  @Override
  public String toString() {
    return "LogoutResult{" +
        "errorCode=" + errorCode +
        '}';
  }
}
