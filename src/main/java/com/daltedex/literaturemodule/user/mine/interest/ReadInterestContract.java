/*
 * Declares the reading-interest screen's roles. The presenter fetches a FetchBookSortResult with
 * no argument. The view hears that loading started, then the result or a failure.
 */
package com.daltedex.literaturemodule.user.mine.interest;

import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

/**
 * Pairs the reading-interest screen with its presenter.
 */
public interface ReadInterestContract {

    interface View extends BaseView<Presenter> {

        void fetchingReadInterest();

        void onFetchReadInterestSuccess(FetchBookSortResult result);

        void onFetchReadInterestFailure();
    }

    interface Presenter extends BasePresenter {

        void fetchReadInterest();
    }
}
