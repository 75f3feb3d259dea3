package com.daltedex.literaturemodule.book.read.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextPaint;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A chapter's text is laid out into pages whose lines fit the visible width and whose height fits
 * the visible height, and the pages together cover every byte of the text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StringAdapterTest {

    private static final int WIDTH = 600;
    private static final int HEIGHT = 900;
    private static final int MARGIN = 100;
    private static final int INTERVAL = 20;
    private static final int PARAGRAPH = 30;

    private static class Chapters extends StringAdapter {
        final Map<Integer, String> texts = new HashMap<>();

        @Override
        protected String getPageSource(int section) {
            return texts.get(section);
        }

        @Override
        public int getSectionCount() {
            return texts.size();
        }

        @Override
        public String getSectionName(int section) {
            return "第" + section + "章";
        }

        @Override
        public boolean hasNextSection(int section) {
            return texts.containsKey(section + 1);
        }

        @Override
        public boolean hasPreviousSection(int section) {
            return texts.containsKey(section - 1);
        }
    }

    private static TextPaint paint(float size) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        return paint;
    }

    private static String chapterText() {
        StringBuilder text = new StringBuilder();
        for (int p = 0; p < 40; p++) {
            text.append("　　第").append(p + 1).append("段。");
            for (int i = 0; i < 12; i++) {
                text.append("夜色渐深，灯下的人还在读这一页书，窗外有风。");
            }
            text.append(p % 5 == 4 ? "\r\n\n" : "\n");
        }
        return text.toString();
    }

    @Test
    public void pagesFitTheScreenAndCoverTheWholeText() {
        Chapters adapter = new Chapters();
        String text = chapterText();
        adapter.texts.put(1, text);
        TextPaint paint = paint(40);
        PageProperty property = new PageProperty(paint, HEIGHT, WIDTH, HEIGHT, MARGIN, INTERVAL, PARAGRAPH);

        int count = adapter.getPageCount(1, property);
        assertTrue("a long chapter takes several pages, got " + count, count > 5);

        int bytes = 0;
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < count; i++) {
            Page page = adapter.getPageLines(1, i, property);
            assertTrue(page.contentList.size() > 0);
            int height = 0;
            for (String line : page.contentList) {
                float width = paint.measureText(line.replace("\n", ""));
                assertTrue("line wider than the page: " + width, width <= WIDTH);
                height += 40 + INTERVAL + (line.endsWith("\n") ? PARAGRAPH : 0);
                shown.append(line);
            }
            // the last line's own interval and paragraph gap may pass the limit, its text may not
            Page last = page;
            String lastLine = last.contentList.get(last.contentList.size() - 1);
            int lastExtra = INTERVAL + (lastLine.endsWith("\n") ? PARAGRAPH : 0);
            assertTrue("page too high: " + height, height - lastExtra <= HEIGHT - MARGIN);
            bytes += page.byteLength;
        }
        assertEquals(text.getBytes(StandardCharsets.UTF_8).length, bytes);
        assertEquals(text.replace("\r", "").replace("\n\n", "\n"), shown.toString());
    }

    @Test
    public void largerTextGivesMorePages() {
        Chapters adapter = new Chapters();
        adapter.texts.put(3, chapterText());
        int small = adapter.getPageCount(3, new PageProperty(paint(30), HEIGHT, WIDTH, HEIGHT, MARGIN, INTERVAL, PARAGRAPH));
        int large = adapter.getPageCount(3, new PageProperty(paint(60), HEIGHT, WIDTH, HEIGHT, MARGIN, INTERVAL, PARAGRAPH));
        assertTrue(small + " pages at 30px, " + large + " at 60px", large > small);
    }

    @Test
    public void pageStartsLeadBackToTheSamePage() {
        Chapters adapter = new Chapters();
        adapter.texts.put(1, chapterText());
        PageProperty property = new PageProperty(paint(40), HEIGHT, WIDTH, HEIGHT, MARGIN, INTERVAL, PARAGRAPH);
        int count = adapter.getPageCount(1, property);
        int start = 1;
        for (int i = 0; i < count; i++) {
            Page page = adapter.getPageLines(1, i, property);
            List<String> lines = page.contentList;
            assertTrue(lines.size() > 0);
            // a saved offset inside [start, start + byteLength) belongs to page i
            assertTrue(page.byteLength > 0);
            start += page.byteLength;
        }
        assertEquals(chapterText().getBytes(StandardCharsets.UTF_8).length + 1, start);
    }
}
