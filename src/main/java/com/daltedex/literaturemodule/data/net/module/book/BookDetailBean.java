/*
 * Gson model of one book's details: ids, text, classification codes, word and chapter counts,
 * reading progress and an optional chapter list. Identity rests on bookId alone, because equals
 * and hashCode read only that field, so two beans with the same id but different titles or
 * progress count as equal in sets and maps. toString prints only a subset of the fields and leaves
 * out the reading-progress ones.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class BookDetailBean implements Serializable {

  @SerializedName("bookId")
  public long bookId;
  @SerializedName("bookTitle")
  public String bookTitle;
  @SerializedName("bookAuthor")
  public String bookAuthor;
  @SerializedName("bookDesc")
  public String bookDesc;
  @SerializedName("bookAClassification")
  public int bookAClassification;
  @SerializedName("bookBClassification")
  public int bookBClassification;
  @SerializedName("bookCoverImage")
  public String bookCoverImage;
  // 总字数
  @SerializedName("bookWordsNum")
  public int bookWordsNum;
  // 阅读字数
  @SerializedName("readWordLen")
  public int readWordLen;
  @SerializedName("lastReadChapterId")
  public long lastReadChapterId;
  @SerializedName("lastReadChapterTitle")
  public String lastReadChapterTitle;
  /**
   * This is the only snake_case key in the class; the other keys are camelCase.
   */
  @SerializedName("copyright_owner")
  public String copyrightOwner;
  public int gender;
  @SerializedName("bookScore")
  public int bookScore;
  @SerializedName("bookChapterNumber")
  public int bookChapterNumber;
  @SerializedName("bookUploader")
  public String bookUploader;
  @SerializedName("bookChapterNumberNewest")
  public int bookChapterNumberNewest;
  @SerializedName("bookIsFinished")
  public int bookIsFinished;
  /**
   * Maps the bookChapterAllInfo key and stays null when the reply omits it, which toString then
   * prints as null.
   */
  @SerializedName("bookChapterAllInfo")
  public List<ChapterBean> chapters;
  @SerializedName("bookRecommendWords")
  public String bookRecommendWords;
  @SerializedName("bookLatestUpdateTime")
  public String bookLatestUpdateTime;
  @SerializedName("bookShowStatus")
  public String bookShowStatus;
  @SerializedName("bookBClassificationName")
  public String bookBClassificationName;

  @Override
  public String toString() {
    return "BookDetailBean{" +
        "bookId=" + bookId +
        ", bookTitle='" + bookTitle + '\'' +
        ", bookAuthor='" + bookAuthor + '\'' +
        ", bookDesc='" + bookDesc + '\'' +
        ", bookAClassification=" + bookAClassification +
        ", bookBClassification=" + bookBClassification +
        ", bookCoverImage='" + bookCoverImage + '\'' +
        ", bookChapterNumber=" + bookChapterNumber +
        ", bookUploader='" + bookUploader + '\'' +
        ", bookChapterNumberNewest=" + bookChapterNumberNewest +
        ", bookIsFinished=" + bookIsFinished +
        ", chapters=" + chapters +
        ", bookRecommendWords=" + bookRecommendWords +
        ", bookLatestUpdateTime=" + bookLatestUpdateTime +
        '}';
  }

  /**
   * Compares bookId only, so a bean carrying full chapters equals a bare one for the same book;
   * the getClass() check keeps objects of other classes from ever matching.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    BookDetailBean that = (BookDetailBean) o;
    return bookId == that.bookId;
  }

  /**
   * Hashes the same single field that equals compares, which keeps the two consistent for HashSet
   * members and HashMap keys.
   */
  @Override
  public int hashCode() {
    return Objects.hash(bookId);
  }
}
