/*
 * Links the store page's view and presenter. fetchStore and fetchBanner load separately, each with
 * its own fetching, success and failure callbacks: the store rows come as Wrappers and the banner
 * as a BannerResult. isFetching lets the view ask the presenter whether a fetch is under way.
 */
package com.daltedex.literaturemodule.book.store;

import com.daltedex.literaturemodule.book.store.banner.BannerResult;
import com.daltedex.literaturemodule.global.Wrappers;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

/**
 * Pairs the store page's view with its presenter.
 */
public interface BookStoreContract {

    interface View extends BaseView<Presenter> {

        void onFetchingData();

        void onFetchStoreSuccess(Wrappers wrappers);

        void onFetchStoreFailure();

        void onFetchingBanner();

        void onFetchBannerSuccess(BannerResult result);

        void onFetchBannerFailure();
    }

    interface Presenter extends BasePresenter {

        boolean isFetching();

        void fetchBanner();

        void fetchStore();
    }
}
