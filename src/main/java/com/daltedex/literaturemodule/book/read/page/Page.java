package com.daltedex.literaturemodule.book.read.page;

import java.util.List;

/**
 * One laid-out page of a chapter: its lines, and how many bytes of the chapter text it covers.
 * A line that ends a paragraph keeps its trailing "\n", so PageLoader adds the paragraph gap after it.
 */
public class Page {
    public List<String> contentList;
    public int byteLength;

    public Page(List<String> contentList, int byteLength) {
        this.contentList = contentList;
        this.byteLength = byteLength;
    }
}
