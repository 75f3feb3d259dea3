/*
 * Cut-down book model with title, author, description, cover and classification fields, and no
 * toString or equals. Unlike BookDetailBean, bookBClassification is a String here, so the same key
 * is held as text.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuitBookDetailBean implements Serializable {

  @SerializedName("bookId")
  public long bookId;
  @SerializedName("bookTitle")
  public String bookTitle;
  @SerializedName("bookAuthor")
  public String bookAuthor;
  @SerializedName("bookDesc")
  public String bookDesc;
  @SerializedName("bookBClassification")
  public String bookBClassification;
  @SerializedName("bookCoverImage")
  public String bookCoverImage;
  @SerializedName("bookBClassificationName")
  public String bookBClassificationName;

}
