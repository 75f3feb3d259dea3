/*
 * Declares the compose page's two outcomes and the presenter's two publish calls, one taking a
 * single image path and one taking picked video media. It also declares unSubscribe for teardown.
 */
package com.daltedex.smartdialer.hometown.contract;

import com.daltedex.andes.photopickernew.data.MediaParam;

/**
 * Publishing a tweet: the compose page and its presenter.
 */
public interface TweetPublishContract {

    interface ITweetPublishView {
        void showPublishTweetSuccessView();

        /**
         * Failure carries an int result code.
         */
        void showPublishTweetFailView(int resultCode);
    }

    interface ITweetPublishPresenter {
        void publishImageTweet(String circleId, String content, String imagePath);

        void publishVideoTweet(String circleId, String content, MediaParam mediaParam);

        void unSubscribe();
    }
}
