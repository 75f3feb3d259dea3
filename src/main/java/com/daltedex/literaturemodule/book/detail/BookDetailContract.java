/*
 * Declares the two sides of the book detail screen: the presenter's three requests (fetch the
 * detail, add the book to the shelf, fetch a new batch of recommendations) and the view callbacks
 * through which their outcomes come back.
 */
package com.daltedex.literaturemodule.book.detail;

import com.daltedex.literaturemodule.data.net.module.book.BookResult;
import com.daltedex.literaturemodule.global.DataWrapper;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

import java.util.List;

/**
 * Pairs the book detail screen's view with its presenter.
 */
public interface BookDetailContract {

    interface View extends BaseView<Presenter> {

        void fetchingBookDetail();

        void onFetchBookDetailSuccess(BookResult bookResult);

        void onFetchBookDetailFailure();

        void onFetchRecommendChangeBooksSuccess(List<DataWrapper> dataWrapperList);

        /**
         * One callback serves both outcomes: success tells whether the book went onto the shelf.
         */
        void onAddShelfResult(boolean success);

        void showSnack(String msg);
    }

    interface Presenter extends BasePresenter {

        void fetchBookDetail();

        void addShelf();

        /**
         * 换一换
         */
        void fetchRecommendChangeBooks();
    }
}
