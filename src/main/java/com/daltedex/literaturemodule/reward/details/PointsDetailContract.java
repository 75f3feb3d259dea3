package com.daltedex.literaturemodule.reward.details;

import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResult;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

public interface PointsDetailContract {

    interface View extends BaseView<Presenter> {

        /**
         * The first page is being fetched.
         */
        void fetchingPointDetail();

        void onFetchPointsDetailSuccess(PointsDetailsResult result);

        /**
         * pageIndex is the index of the last page fetched; 0 means the first page failed.
         */
        void onFetchPointsDetailFailure(int pageIndex);
    }

    interface Presenter extends BasePresenter {

        /**
         * Fetches the next page.
         */
        void fetchPointsDetails();
    }
}
