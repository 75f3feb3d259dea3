package com.daltedex.literaturemodule.user.mine.record;

import com.daltedex.literaturemodule.global.DataWrapper;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

import java.util.ArrayList;

/**
 * Pairs the reading record screen with its presenter.
 */
public interface ReadingRecordContract {

    interface View extends BaseView<Presenter> {

        void doFetching();

        void onFetchSuccess(ArrayList<DataWrapper> result);

        void onFetchFailed();

        void emptyData();

        void removeSuccess(boolean clearAll, int position);

        void removeFailed();

        void addShelfSuccess(ArrayList<DataWrapper> result);

        /**
         * position: where the record was before it moved to the top
         */
        void sortSuccess(ArrayList<DataWrapper> result, int position);
    }

    interface Presenter extends BasePresenter {

        void fetchReadingRecord();

        /**
         * all: clear every record instead of the one at position
         */
        void removeReadingRecord(int position, boolean all);

        void addShelf(int position);

        /**
         * Moves the record at position to the top, with its progress as stored locally.
         */
        void sortItem(int position);
    }
}
