/*
 * Declares what the book file picker screen and its presenter call on each other: the presenter's
 * queryFiles and uploadBookFile are answered through the view's onQueryFilesSuccess and
 * onUploadBookFileSuccess, while uploading and showSnack carry progress and messages.
 */
package com.daltedex.literaturemodule.user.mine.upload.bookfile;

import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

import java.util.List;

/**
 * Pairs the book file picker with its presenter.
 */
public interface SelectFileContract {

    interface View extends BaseView<Presenter> {

        void onQueryFilesSuccess(List<FileBean> files);

        void uploading(String content);

        void onUploadBookFileSuccess();

        void showSnack(String text);
    }

    interface Presenter extends BasePresenter {

        void queryFiles();

        void uploadBookFile();
    }
}
