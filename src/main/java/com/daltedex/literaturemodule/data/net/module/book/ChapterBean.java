/*
 * One chapter as Gson reads it: the content text, a title and three long ids tying it to its book.
 * toString includes chapterContent in full, so the printed text grows with the chapter.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChapterBean implements Serializable {

  @SerializedName("chapterContent")
  public String chapterContent;
  @SerializedName("chapterId")
  public long chapterId;
  @SerializedName("chapterUniqueId")
  public long chapterUniqueId;
  @SerializedName("bookId")
  public long bookId;
  @SerializedName("chapterTitle")
  public String chapterTitle;

  @Override
  public String toString() {
    return "ChapterBean{" +
        "chapterContent='" + chapterContent + '\'' +
        ", chapterId=" + chapterId +
        ", chapterUniqueId=" + chapterUniqueId +
        ", bookId=" + bookId +
        ", chapterTitle='" + chapterTitle + '\'' +
        '}';
  }
}
