/*
 * Supplies chapter text to the page adapter, storing chapters in a map keyed by chapter id, so a
 * section position equals a chapter id.
 */
package com.daltedex.literaturemodule.book.read;

import com.daltedex.literaturemodule.book.read.page.StringAdapter;
import com.daltedex.literaturemodule.data.db.entity.Chapter;

import java.util.HashMap;

public class ReadAdapter extends StringAdapter {

  private HashMap<Integer, Chapter> mDatas = new HashMap<>();

  @Override
  protected String getPageSource(int position) {
    return mDatas.get(position).getContent();
  }

  @Override
  public int getSectionCount() {
    return mDatas.size();
  }

  @Override
  public String getSectionName(int sectionPosition) {
    Chapter chapter = mDatas.get(sectionPosition);
    if (chapter == null) {
      return "";
    }
    return chapter.getTitle();
  }

  /**
   * Neighbours are found by id arithmetic: with chapters 3 and 4 added, section 3 has a next
   * section and section 4 does not, so a gap in ids ends navigation.
   */
  @Override
  public boolean hasNextSection(int sectionPosition) {
    Chapter chapter = mDatas.get(sectionPosition + 1);
    return chapter != null;
  }

  @Override
  public boolean hasPreviousSection(int sectionPosition) {
    Chapter chapter = mDatas.get(sectionPosition - 1);
    return chapter != null;
  }

  public void addChapter(Chapter chapter) {
    // Adding a chapter whose id is already present replaces the earlier one.
    mDatas.put((int) chapter.getChapterId(), chapter);
  }
}
