/*
 * Callback that reports shelf-book loading: in progress, finished with a list, or failed.
 */
package com.daltedex.literaturemodule.book.shelf.callback;

import com.daltedex.literaturemodule.data.db.entity.Book;

import java.util.List;

public interface IShelfCallback {

    void onGetShelfBooksOK(List<Book> books);

    void onGetShelfBooksLoading();

    void onGetShelfBooksFail();
}
