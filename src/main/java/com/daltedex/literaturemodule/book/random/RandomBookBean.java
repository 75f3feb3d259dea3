package com.daltedex.literaturemodule.book.random;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so adding or removing fields changes the computed version
 * and breaks reading older serialized copies.
 */
public class RandomBookBean implements Serializable {

  @c(a = "bookCoverImage")
  public String bookCoverImage;
  @c(a = "bookId")
  public int bookId;
  @c(a = "bookAuthor")
  public String bookAuthor;
  @c(a = "bookTitle")
  public String bookTitle;
  @c(a = "bookDesc")
  public String bookDesc;
  /**
   * Integer fields keep Java's default 0 unless a value is assigned.
   */
  @c(a = "bookAClassification")
  public int bookAClassification;
  @c(a = "bookBClassification")
  public int bookBClassification;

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
