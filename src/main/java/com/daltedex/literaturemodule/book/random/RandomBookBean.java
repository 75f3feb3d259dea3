/*
 * Holds one randomly recommended book as parsed by Gson, with each field bound to the JSON key
 * named in its annotation. Being Serializable, it can travel inside an Intent or Bundle extra.
 */
package com.daltedex.literaturemodule.book.random;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RandomBookBean implements Serializable {

  @SerializedName("bookCoverImage")
  public String bookCoverImage;
  @SerializedName("bookId")
  public int bookId;
  @SerializedName("bookAuthor")
  public String bookAuthor;
  @SerializedName("bookTitle")
  public String bookTitle;
  @SerializedName("bookDesc")
  public String bookDesc;
  @SerializedName("bookAClassification")
  public int bookAClassification;
  @SerializedName("bookBClassification")
  public int bookBClassification;

  /**
   * Used for logging; the list in RandomBookResult prints each bean through this method.
   */
  @Override
  public String toString() {
    return "RandomBookBean{" +
        "bookCoverImage='" + bookCoverImage + '\'' +
        ", bookId=" + bookId +
        ", bookAuthor='" + bookAuthor + '\'' +
        ", bookTitle='" + bookTitle + '\'' +
        ", bookDesc='" + bookDesc + '\'' +
        ", bookAClassification=" + bookAClassification +
        ", bookBClassification=" + bookBClassification +
        '}';
  }
}
