/*
 * Declares the book list screen's two roles. The presenter fetches one list by its id and adds a
 * book to the shelf. The view hears that loading started, the list or a failure, the shelf result
 * and snack text.
 */
package com.daltedex.literaturemodule.book.store.booklist;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

/**
 * Pairs the book list screen's view with its presenter.
 */
public interface BookListContract {

    interface View extends BaseView<Presenter> {

        void fetchingBookList();

        void onFetchBookListSuccess(BookListBean bookList);

        void onFetchBookListFailure();

        /**
         * A plain boolean is the only detail passed back for a shelf add.
         */
        void onAddShelfResult(boolean success);

        void showSnack(String text);
    }

    interface Presenter extends BasePresenter {

        void fetchBookList(String bookListId);

        void addShelf(BookDetailBean bookDetailBean);
    }
}
