/*
 * Links the shelf page's view and presenter. loadShelfBooks reports through the three
 * onGetShelfBooks callbacks (loading, OK, fail). fetchTrumpet answers with onFetchTrumpetSuccess
 * or onFetchTrumpetFailure. fetchRemoveCache reports to the IRemoveCacheCallback it is given
 * rather than to the view.
 */
package com.daltedex.literaturemodule.book.shelf;

import com.daltedex.literaturemodule.book.shelf.callback.IRemoveCacheCallback;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.data.net.module.trumpet.TrumpetBean;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

import java.util.List;

/**
 * Pairs the shelf page's view with its presenter.
 */
public interface ShelfContract {

    interface View extends BaseView<Presenter> {

        void onGetShelfBooksLoading();

        void onGetShelfBooksOK(List<Book> books);

        void onGetShelfBooksFail();

        void onFetchTrumpetSuccess(List<TrumpetBean> trumpets);

        void onFetchTrumpetFailure();
    }

    interface Presenter extends BasePresenter {

        void loadShelfBooks();

        /**
         * Refreshes the stored copies of the unfinished books.
         */
        void loadSerializedBookInfo(List<Book> books);

        /**
         * The result goes to the callback passed in, not to the View.
         */
        void fetchRemoveCache(List<Book> books, IRemoveCacheCallback callback);

        void fetchTrumpet();
    }
}
