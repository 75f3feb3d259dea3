/*
 * Receives shelf-change events, including the id of a book just added.
 */
package com.daltedex.literaturemodule.book.shelf;

public interface ShelfChangeListener {

    void onShelfChange();

    void onBookAddShelf(long bookId);

}
