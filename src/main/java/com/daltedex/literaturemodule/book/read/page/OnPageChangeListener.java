/*
 * Callbacks reporting chapter, page and page-count changes while reading.
 */
package com.daltedex.literaturemodule.book.read.page;

public interface OnPageChangeListener{

    void onChapterChange(long chapterId);

    void onPageChange(int pageId);

    void onPageCountChange(int counts);
}
