package com.daltedex.literaturemodule.data.db;

import static org.junit.Assert.assertEquals;

import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.data.db.entity.Chapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ObjectBox store that DBHandler opens: the shelf comes back newest first with only shelfed
 * books, and a chapter saved twice stays one row with the newer content.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

    private static Book book(long id, boolean shelfed, long lastTime) {
        Book book = new Book();
        book.setBookId(id);
        book.setBookTitle("book " + id);
        book.setShelfed(shelfed);
        book.setLastTime(lastTime);
        return book;
    }

    private static Chapter chapter(long bookId, long chapterId, String content) {
        Chapter chapter = new Chapter();
        chapter.setBookId(bookId);
        chapter.setChapterId(chapterId);
        chapter.setTitle("chapter " + chapterId);
        chapter.setContent(content);
        return chapter;
    }

    @Test
    public void shelfIsNewestFirstAndChapterSavedTwiceKeepsOneRow() {
        // The manifest's Application (TPApplication) has already handed its context to App.set.
        DBHandler db = DBHandler.getInst();
        // The store outlives a test class in the same sandbox: start from an empty shelf.
        db.removeBooks(db.getAllBooks());
        db.removeChapterByBookId(103);

        db.saveBook(book(101, true, 1000));
        db.saveBooks(Arrays.asList(book(102, false, 3000), book(103, true, 2000), book(104, true, 500)));

        List<Long> shelf = new ArrayList<>();
        for (Book b : db.getShelfBooks()) {
            shelf.add(b.getBookId());
        }
        assertEquals(Arrays.asList(103L, 101L, 104L), shelf);
        assertEquals("book 102", db.getBook(102).getBookTitle());

        db.saveChapter(103, chapter(103, 7, "first"));
        db.saveChapter(103, chapter(103, 7, "second"));
        db.saveChapter(103, chapter(103, 8, "next"));

        List<Chapter> chapters = db.getChapters(103);
        assertEquals(2, chapters.size());
        assertEquals(7, chapters.get(0).getChapterId());
        assertEquals("second", chapters.get(0).getContent());
        assertEquals("second", db.getChapter(103, 7).getContent());
    }
}
