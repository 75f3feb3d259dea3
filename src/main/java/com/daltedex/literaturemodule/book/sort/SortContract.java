/*
 * Links the category tab's view and presenter. fetchBookSort leads to fetchingBookSort while
 * waiting, then to onFetchBookSortSuccess with the modules or to onFetchBookSortFailure.
 */
package com.daltedex.literaturemodule.book.sort;

import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

/**
 * Pairs the category page's view with its presenter.
 */
public interface SortContract {

    interface View extends BaseView<Presenter> {

        void fetchingBookSort();

        void onFetchBookSortSuccess(FetchBookSortResult result);

        void onFetchBookSortFailure();
    }

    interface Presenter extends BasePresenter {

        void fetchBookSort();
    }
}
