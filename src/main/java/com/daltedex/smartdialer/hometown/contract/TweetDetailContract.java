package com.daltedex.smartdialer.hometown.contract;

import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TweetCommentResultBean;

/**
 * A tweet's detail page: its comments page by page, and its video paused when another starts.
 */
public interface TweetDetailContract {

    interface ITweetDetailView {
        void bindCommentData(TweetCommentResultBean tweetCommentResultBean, boolean isFirstFetch);

        void controlVideo(boolean type);
    }

    interface ITweetDetailPresenter {
        void loadComments(String tweetId, String commentId);

        void loadMoreData(String tweetId, int startNum);

        void controlVideo();

        void unSubscribe();
    }
}
