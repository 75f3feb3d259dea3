/*
 * Holds the shelf's book list from the defaultBooks key; two entries with the same bookId compare
 * equal under BookDetailBean.equals.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShelfBooksResult implements Serializable {

  @SerializedName("defaultBooks")
  public List<BookDetailBean> books;

  @Override
  public String toString() {
    return "ShelfBooksResult{" +
        "books=" + books +
        '}';
  }
}
