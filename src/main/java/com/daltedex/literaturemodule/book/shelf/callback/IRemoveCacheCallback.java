/*
 * Callback that receives a list of books after a cache removal succeeds.
 */
package com.daltedex.literaturemodule.book.shelf.callback;

import com.daltedex.literaturemodule.data.db.entity.Book;

import java.util.List;

public interface IRemoveCacheCallback {

    void removeOK(List<Book> books);
}
