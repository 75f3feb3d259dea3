package com.daltedex.literaturemodule.user.mine.upload;

import android.net.Uri;

import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

/**
 * Pairs the book upload screen with its presenter.
 */
public interface UploadContract {

    interface View extends BaseView<Presenter> {

        void uploading(String msg);

        void onUploadImageSuccess();

        void onUploadBookInfoSuccess();

        void showSnack(String msg);
    }

    interface Presenter extends BasePresenter {

        /**
         * uri: the cover image picked by the user
         */
        void uploadImage(Uri uri);

        void uploadBookInfo();

        /**
         * The content file has been uploaded (SelectFileActivity returned success).
         */
        void setBookFileUploaded();
    }
}
