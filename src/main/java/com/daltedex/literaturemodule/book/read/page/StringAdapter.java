package com.daltedex.literaturemodule.book.read.page;

import android.text.TextPaint;

import com.daltedex.literaturemodule.commercial.helper.CommercialAD;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.user.account.UserManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the sections (chapters) of a book as plain text and lays a section out into pages.
 * A subclass gives the text and the section names; this class breaks the text into lines that
 * fit the visible width and groups the lines into pages that fit the visible height, the way
 * PageLoader draws them: each line takes the text size plus the line interval, and a line that
 * ends a paragraph takes the paragraph interval as well; the pages on which PageLoader opens the
 * page ad's gap keep that height free.
 * The last section laid out is kept, so asking for its page count and then for each page lays it
 * out once.
 */
public abstract class StringAdapter {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private int mCachedSection = -1;
    private String mCachedSource;
    private PageProperty mCachedProperty;
    private List<Page> mCachedPages;
    private int mCachedAdHeight;

    /**
     * @return the whole text of the section
     */
    protected abstract String getPageSource(int section);

    public abstract int getSectionCount();

    public abstract String getSectionName(int section);

    public abstract boolean hasNextSection(int section);

    public abstract boolean hasPreviousSection(int section);

    /**
     * @return how many pages the section takes with the given layout
     */
    public int getPageCount(int section, PageProperty pageProperty) {
        return loadPages(section, pageProperty).size();
    }

    /**
     * @return the lines of one page of the section, and the bytes of text the page covers
     */
    public Page getPageLines(int section, int pageIndex, PageProperty pageProperty) {
        return loadPages(section, pageProperty).get(pageIndex);
    }

    private List<Page> loadPages(int section, PageProperty pageProperty) {
        String source = getPageSource(section);
        int adHeight = adHeight(section, pageProperty);
        if (mCachedPages != null && mCachedSection == section && mCachedAdHeight == adHeight
                && source.equals(mCachedSource) && pageProperty.sameLayout(mCachedProperty)) {
            return mCachedPages;
        }
        List<Page> pages = layoutPages(source, pageProperty, adHeight);
        mCachedSection = section;
        mCachedSource = source;
        mCachedProperty = pageProperty;
        mCachedAdHeight = adHeight;
        mCachedPages = pages;
        return pages;
    }

    /**
     * The gap that PageLoader.drawContentTxt opens for the page ad on every third page (2, 5, 8...)
     * of a section that shows ads: the paragraph interval and a 328:249 box across the visible
     * width. 0 when the section shows no page ad.
     */
    private static int adHeight(int section, PageProperty pageProperty) {
        boolean ads = !CommercialAD.forbidAdShow() && AdIntervalUtil.isIntegratedReadAd()
                && !AdIntervalUtil.isThisChapterNoAd(section, "top ad") && !UserManager.INSTANCE.hasNoAd();
        return ads ? pageProperty.paragraphSize + pageProperty.visibleWidth * 249 / 328 : 0;
    }

    /**
     * Breaks the text into lines, then fills pages with lines until the next line would pass the
     * visible height less the vertical margin, and less the ad's gap on the pages that show it.
     * A page always takes at least one line.
     * Blank paragraphs are not shown; their bytes count toward the next line shown, so the byte
     * lengths of a section's pages add up to the byte length of its text.
     */
    static List<Page> layoutPages(String source, PageProperty pageProperty, int adHeight) {
        List<String> lines = new ArrayList<>();
        List<Integer> lineBytes = new ArrayList<>();
        breakLines(source, pageProperty.textPaint, pageProperty.visibleWidth, lines, lineBytes);

        List<Page> pages = new ArrayList<>();
        int textSize = (int) pageProperty.textSize;
        int lineHeight = textSize + pageProperty.intervalSize;
        int maxHeight = pageProperty.visibleHeight - pageProperty.marginHeight;

        List<String> pageLines = new ArrayList<>();
        int pageBytes = 0;
        int usedHeight = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            int pageHeight = pages.size() % 3 == 2 ? maxHeight - adHeight : maxHeight;
            if (!pageLines.isEmpty() && usedHeight + textSize > pageHeight) {
                pages.add(new Page(pageLines, pageBytes));
                pageLines = new ArrayList<>();
                pageBytes = 0;
                usedHeight = 0;
            }
            pageLines.add(line);
            pageBytes += lineBytes.get(i);
            usedHeight += lineHeight;
            if (line.endsWith("\n")) {
                usedHeight += pageProperty.paragraphSize;
            }
        }
        if (!pageLines.isEmpty()) {
            pages.add(new Page(pageLines, pageBytes));
        }
        return pages;
    }

    private static void breakLines(String source, TextPaint paint, int width,
                                   List<String> lines, List<Integer> lineBytes) {
        int pendingBytes = 0;
        int start = 0;
        int length = source.length();
        while (start < length) {
            int end = source.indexOf('\n', start);
            boolean hasBreak = end >= 0;
            if (!hasBreak) {
                end = length;
            }
            String paragraph = source.substring(start, end);
            // the line break (with a "\r" before it) belongs to the paragraph's last line
            int breakBytes = hasBreak ? 1 : 0;
            if (paragraph.endsWith("\r")) {
                paragraph = paragraph.substring(0, paragraph.length() - 1);
                breakBytes++;
            }
            start = hasBreak ? end + 1 : length;

            if (paragraph.trim().isEmpty()) {
                pendingBytes += bytesOf(paragraph) + breakBytes;
                continue;
            }

            int pos = 0;
            int paragraphLength = paragraph.length();
            while (pos < paragraphLength) {
                int count = paint.breakText(paragraph, pos, paragraphLength, true, width, null);
                if (count <= 0) {
                    count = 1;
                }
                int lineEnd = Math.min(pos + count, paragraphLength);
                // keep a surrogate pair on one line
                if (lineEnd < paragraphLength && lineEnd - pos > 1
                        && Character.isHighSurrogate(paragraph.charAt(lineEnd - 1))) {
                    lineEnd--;
                }
                String line = paragraph.substring(pos, lineEnd);
                int bytes = bytesOf(line) + pendingBytes;
                pendingBytes = 0;
                boolean lastLine = lineEnd >= paragraphLength;
                if (lastLine) {
                    line = line + "\n";
                    bytes += breakBytes;
                }
                lines.add(line);
                lineBytes.add(bytes);
                pos = lineEnd;
            }
        }
        if (pendingBytes > 0 && !lineBytes.isEmpty()) {
            int last = lineBytes.size() - 1;
            lineBytes.set(last, lineBytes.get(last) + pendingBytes);
        }
    }

    private static int bytesOf(String text) {
        return text.getBytes(UTF_8).length;
    }
}
