/*
 * Callback for book list screens: an add-to-shelf click with its view and book, and a switch for
 * title visibility.
 */
package com.daltedex.literaturemodule.book.store.booklist;

import android.view.View;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;

public interface IBookListCallback {

    void onClickAddShelf(View view, final BookDetailBean bookBean);

    void switchTitleVisible(boolean isShow);
}
