/*
 * Builds chapters of generated text, adds them to a ReadAdapter and drives a 720 by 1100 PageView
 * through its PageLoader. openSection lays a chapter out into mCurPageList and returns the index
 * of the page it opened. next and pre move mCurPage and return false when there is no page to go
 * to. The open-page byte offset in ReadPageManager is shared by all tests, so each test sets it to
 * -1 before opening a chapter, and the offset test puts it back to -1 when it ends.
 */
package com.daltedex.literaturemodule.book.read.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.daltedex.literaturemodule.book.read.ReadAdapter;
import com.daltedex.literaturemodule.book.read.util.ReadPageManager;
import com.daltedex.literaturemodule.data.db.entity.Chapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reading page turns page by page within a chapter and not before the first one, opens a
 * chapter at the page that holds the saved offset, and lays it out again when the text size changes.
 */
@RunWith(RobolectricTestRunner.class)
public class PageViewTest {

    /**
     * Each paragraph is an indent, a numbered heading and one fixed sentence written eight times,
     * ending in a newline. Twenty paragraphs fill several pages at text size 36, which the first
     * test checks (pages > 2). Zero paragraphs give empty content.
     */
    private static Chapter chapter(long id, int paragraphs) {
        Chapter chapter = new Chapter();
        chapter.setBookId(1L);
        chapter.setChapterId(id);
        chapter.setTitle("第" + id + "章");
        StringBuilder text = new StringBuilder();
        for (int p = 0; p < paragraphs; p++) {
            text.append("　　第").append(id).append("章第").append(p + 1).append("段，");
            for (int i = 0; i < 8; i++) {
                text.append("潮水退去，沙滩上留下一行细小的脚印。");
            }
            text.append('\n');
        }
        chapter.setContent(text.toString());
        return chapter;
    }

    /**
     * Ignores every callback, so the view has a listener to report chapter, page and page-count
     * changes to.
     */
    private static final class Changes implements OnPageChangeListener {
        @Override
        public void onChapterChange(long chapterId) {
        }

        @Override
        public void onPageChange(int pageId) {
        }

        @Override
        public void onPageCountChange(int counts) {
        }
    }

    /**
     * Measure, layout and setScreenSize all get the same 720 by 1100 size, so the view's bounds
     * match the size its pages are laid out for.
     */
    private PageView pageView(ReadAdapter adapter, Changes changes) {
        PageView view = new PageView(RuntimeEnvironment.getApplication(), null);
        view.setAdapter(adapter);
        view.setOnPageChangeListener(changes);
        view.setTextSize(36);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1100);
        view.setScreenSize(720, 1100);
        return view;
    }

    @Test
    public void turnsPagesWithinAChapterAndStopsBeforeTheFirst() {
        ReadAdapter adapter = new ReadAdapter();
        adapter.addChapter(chapter(1, 20));
        PageView view = pageView(adapter, new Changes());
        ReadPageManager.INSTANCE.setOpenPageByteLength(-1);

        // With the offset at -1, the chapter opens at page 0.
        assertEquals(0, view.openSection(1));
        PageLoader loader = view.mPageLoader;
        int pages = loader.mCurPageList.size();
        assertTrue("chapter 1 takes several pages, got " + pages, pages > 2);
        // drawing the page draws its lines
        view.draw(new Canvas(Bitmap.createBitmap(720, 1100, Bitmap.Config.ARGB_8888)));

        // Walks forward from page 0 to the last page, then back the same number of steps, checking
        // each move succeeds.
        for (int i = 1; i < pages; i++) {
            assertTrue(view.next());
            assertEquals(i, loader.mCurPage.position);
        }
        for (int i = 0; i < pages - 1; i++) {
            assertTrue(view.pre());
        }
        // there is no chapter before the first one
        assertFalse(view.pre());
        // The failed pre leaves the reader on page 0.
        assertEquals(0, loader.mCurPage.position);
    }

    @Test
    public void opensAtTheSavedOffsetAndRelaysOnTextSize() {
        ReadAdapter adapter = new ReadAdapter();
        adapter.addChapter(chapter(1, 20));
        PageView view = pageView(adapter, new Changes());
        ReadPageManager.INSTANCE.setOpenPageByteLength(-1);
        view.openSection(1);
        PageLoader loader = view.mPageLoader;
        view.next();
        view.next();
        TxtPage third = loader.mCurPage;

        // an offset inside the third page opens the third page
        ReadPageManager.INSTANCE.setOpenPageByteLength(third.byteLengthFromStart + third.byteLength / 2);
        assertEquals(2, view.openSection(1));

        int pages = loader.mCurPageList.size();
        // At double the text size each page holds fewer characters, so the same chapter needs more
        // pages after the relayout.
        view.setTextSize(72);
        assertTrue(loader.mCurPageList.size() > pages);
        // Resets the shared offset so later tests open chapters at their first page.
        ReadPageManager.INSTANCE.setOpenPageByteLength(-1);
    }

    @Test
    public void eachChapterTurnedToShowsItsOwnPages() {
        ReadAdapter adapter = new ReadAdapter();
        for (long id = 1; id <= 4; id++) {
            adapter.addChapter(chapter(id, 20));
        }
        // Zero paragraphs give this chapter empty content.
        Chapter blank = chapter(5, 0);
        adapter.addChapter(blank);
        adapter.addChapter(chapter(6, 20));
        PageView view = pageView(adapter, new Changes());
        ReadPageManager.INSTANCE.setOpenPageByteLength(-1);
        PageLoader loader = view.mPageLoader;

        // back from chapter 2 into chapter 1, then chapter 3 opened from the catalogue
        view.openSection(2);
        assertTrue(view.pre());
        assertEquals(1, loader.mCurPage.chapterId);
        view.openSection(3);
        // Turning past a chapter's last page lands in the next chapter, which ends this loop.
        while (loader.mCurPage.chapterId == 3) {
            assertTrue(view.next());
        }
        assertEquals(4, loader.mCurPage.chapterId);

        // a chapter with no text is one empty page of its own, and reading goes on past it
        while (loader.mCurPage.chapterId == 4) {
            assertTrue(view.next());
        }
        assertEquals(5, loader.mCurPage.chapterId);
        // The empty chapter still gets a page, with no lines.
        assertTrue(loader.mCurPage.lines.isEmpty());
        assertTrue(view.next());
        assertEquals(6, loader.mCurPage.chapterId);
    }
}
