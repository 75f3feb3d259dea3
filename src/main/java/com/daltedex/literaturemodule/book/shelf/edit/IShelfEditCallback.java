package com.daltedex.literaturemodule.book.shelf.edit;

import com.daltedex.literaturemodule.data.db.entity.Book;

/**
 * Told when a book of the edit grid is tapped, to switch its selection.
 */
public interface IShelfEditCallback {

    void switchSelect(Book book);
}
