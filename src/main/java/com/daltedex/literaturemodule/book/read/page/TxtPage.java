package com.daltedex.literaturemodule.book.read.page;

import java.util.List;

/**
 * A page as PageLoader keeps it: its index in the chapter, its lines, its byte length, the
 * 1-based byte offset where it starts within the chapter, and the chapter it belongs to.
 */
public class TxtPage {
    public int position;
    public List<String> lines;
    public int byteLength;
    public int byteLengthFromStart;
    public long chapterId;

    public TxtPage(int position, List<String> lines, int byteLength, int byteLengthFromStart, long chapterId) {
        this.position = position;
        this.lines = lines;
        this.byteLength = byteLength;
        this.byteLengthFromStart = byteLengthFromStart;
        this.chapterId = chapterId;
    }

    @Override
    public String toString() {
        return "TxtPage{position=" + position + ", lines=" + (lines == null ? 0 : lines.size())
                + ", byteLength=" + byteLength + ", byteLengthFromStart=" + byteLengthFromStart
                + ", chapterId=" + chapterId + '}';
    }
}
