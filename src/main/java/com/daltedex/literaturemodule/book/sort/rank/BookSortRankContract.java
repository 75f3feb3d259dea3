/*
 * Links one category's ranking screen with its presenter. fetchRankBySort leads to
 * fetchingSortRank while waiting, then to onFetchSortRankSuccess with the ranked books or to
 * onFetchSortRankFailure.
 */
package com.daltedex.literaturemodule.book.sort.rank;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

import java.util.Collection;

/**
 * Pairs one category's ranking screen with its presenter.
 */
public interface BookSortRankContract {

    interface View extends BaseView<Presenter> {

        void fetchingSortRank();

        void onFetchSortRankSuccess(Collection<BookDetailBean> books);

        void onFetchSortRankFailure();
    }

    interface Presenter extends BasePresenter {

        void fetchRankBySort();
    }
}
