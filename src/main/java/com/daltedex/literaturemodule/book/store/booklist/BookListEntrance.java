/*
 * Carries a book list id and a book id as one serializable, mutable pair, filled through the
 * constructor or the setters.
 */
package com.daltedex.literaturemodule.book.store.booklist;

import java.io.Serializable;

public final class BookListEntrance implements Serializable {

    private int bookListId;

    private long bookId;

    public BookListEntrance(int bookListId, long bookId) {
        this.bookListId = bookListId;
        this.bookId = bookId;
    }

    public final long getBookId() {
        return this.bookId;
    }

    public final int getBookListId() {
        return this.bookListId;
    }

    public final void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public final void setBookListId(int bookListId) {
        this.bookListId = bookListId;
    }

    @Override
    public String toString() {
        // Only bookListId goes into the text; bookId is left out of it.
        return "BookListEntrance{" +
                "BookListId=" + bookListId +
                '}';
    }
}
