/*
 * Declares the feedback screen's roles. The presenter's feedback() sends, and the view hears that
 * sending started, that it succeeded, or snack text.
 */
package com.daltedex.literaturemodule.user.mine.feedback;

import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

/**
 * Pairs the user feedback screen with its presenter.
 */
public interface FeedbackContract {

    interface View extends BaseView<Presenter> {

        void onFeedbackSuccess();

        void showSnack(String text);

        /**
         * 反馈中
         */
        void feedbacking();
    }

    interface Presenter extends BasePresenter {

        /**
         * Takes no arguments, so the presenter must get the text to send itself.
         */
        void feedback();
    }
}
