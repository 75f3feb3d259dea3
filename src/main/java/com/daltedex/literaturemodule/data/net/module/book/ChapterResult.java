/*
 * Wraps the chapter list found under the content key; the list is null, not empty, when the key is
 * missing.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChapterResult implements Serializable {

  @SerializedName("content")
  public List<ChapterBean> content;

  @Override
  public String toString() {
    return "ChapterResult{" +
        "content=" + content +
        '}';
  }
}
