/*
 * Contract for a paged text source: section count, names and neighbors, plus each chapter's page
 * count and page lines for a given layout.
 */
package com.daltedex.literaturemodule.book.read.page;

import java.util.List;

public interface PageLoaderAdapter {

    int   getSectionCount( );
    String getSectionName(int index);
    boolean hasPreviousSection(int currentSection);
    boolean hasNextSection(int currentSection);

    /**
     * @return how many pages per section
     */
    int getPageCount(int chapterIndex, final PageProperty pageProperty);
    List<String> getPageLines(int chapterIndex, int pageIndex, final PageProperty pageProperty);
}
