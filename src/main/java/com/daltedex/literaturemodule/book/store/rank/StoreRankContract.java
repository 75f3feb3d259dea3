/*
 * Declares one ranking page's view and presenter. fetchRankStore takes no argument, so the
 * presenter must already know which ranking to load. The view hears loading, a FetchRankResult or
 * a failure.
 */
package com.daltedex.literaturemodule.book.store.rank;

import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

/**
 * Pairs one gender's store ranking page with its presenter.
 */
public interface StoreRankContract {

    interface View extends BaseView<Presenter> {

        void fetchingRankStore();

        void onFetchRankStoreSuccess(FetchRankResult result);

        void onFetchRankStoreFailure();
    }

    interface Presenter extends BasePresenter {

        void fetchRankStore();
    }
}
