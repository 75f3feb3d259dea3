/*
 * One shared instance carries out the tweet pages' actions. Previews and profiles start activities
 * directly. Liking, deleting and commenting send a request through NetHandler on an IO thread and
 * handle the reply on the main thread. The result is broadcast through LikeManager, TweetManager
 * or CommentCountManager, so every registered page updates from the server's answer. None of these
 * network methods change a model themselves; errors are logged, and a failed comment also shows a
 * toast.
 */
package com.daltedex.smartdialer.hometown.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.text.TextUtils;
import android.view.View;

import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.andes.actionmanager.contact.UserMetaInfoManager;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.hometown.PersonalTweetActivity;
import com.daltedex.smartdialer.hometown.interfaces.ITweetActionListener;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetCommentParam;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetDetailParam;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetLikeParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetCommentResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetDeleteResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetLikeResponse;
import com.daltedex.smartdialer.widget.TDialog;
import com.light.novel.R;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The tweet pages' actions: previewing a picture, opening a user's page, and (through the
 * server) liking, commenting and deleting.
 */
public class HometownTweetManager {
    private static final String TAG = "HometownTweetManager";
    private static final HometownTweetManager sInst = new HometownTweetManager();

    public static HometownTweetManager getInst() {
        return sInst;
    }

    /**
     * Shows the picture (a URL or a file on the device) full screen in the in-app browser;
     * sourceType names the page it came from.
     */
    public void doPreviewImage(Context context, String picture, int sourceType) {
        TLog.i(TAG, "doPreviewImage picture=[%s], sourceType=[%d]", picture, sourceType);
        if (picture == null || picture.isEmpty()) {
            return;
        }
        String url = picture.startsWith("/") ? Uri.fromFile(new File(picture)).toString() : picture;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A user's page: their tweets.
     */
    public void enterProfile(Context context, String userId) {
        PersonalTweetActivity.start(context, userId);
    }

    /**
     * Sends the host user's like (1) or unlike (0); the pages hear the state the server keeps.
     */
    public void likeTweet(final TweetModel tweetModel, int likedStatus) {
        TweetLikeParam param = new TweetLikeParam();
        param.tweetId = tweetModel.tweet.id;
        // The status is sent as passed; the tweet model is not changed here.
        param.liked = likedStatus;
        NetHandler.getInst().likeTweet(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TweetLikeResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged, so the pages keep the state they
                        // showed.
                        TLog.e(TAG, "likeTweet onError e=[%s]", e);
                    }

                    @Override
                    public void onNext(TweetLikeResponse response) {
                        // Broadcast only for resultCode 2000 with a result; listeners get the
                        // server's liked flag and count, keyed by the model's tweet id.
                        if (response.resultCode == 2000 && response.result != null) {
                            LikeManager.getInstance().notifyLikeStatus(response.result.liked, response.result.likesCount,
                                    tweetModel.tweet.id);
                        }
                    }
                });
    }

    /**
     * Asks the writer to confirm, then deletes the tweet; the pages hear it is gone.
     */
    public void deleteTweet(final Context context, final TweetModel tweetModel) {
        final TDialog dialog = TDialog.getDefaultDialog(context, 2, "", context.getString(R.string.hometown_delete_tweet));
        dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the request is sent, and nothing is shown while
                // it runs.
                dialog.dismiss();
                TweetDetailParam param = new TweetDetailParam();
                param.tweetId = tweetModel.tweet.id;
                NetHandler.getInst().deleteTweet(param)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<TweetDeleteResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                TLog.e(TAG, "deleteTweet onError e=[%s]", e);
                            }

                            @Override
                            public void onNext(TweetDeleteResponse response) {
                                // On resultCode 2000 every registered page hears ACTION_DELETE
                                // with this model; PersonalTweetFragment, for one, removes the row
                                // with the same id.
                                if (response.resultCode == 2000) {
                                    TweetManager.getInstance().notifyTweetAction(ITweetActionListener.ACTION_DELETE, tweetModel);
                                }
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * Comments and replies need the host user's name on their profile.
     */
    public boolean needCompleteProfile() {
        // True when the host user's nickname is null or empty, since TextUtils.isEmpty treats both
        // alike.
        return TextUtils.isEmpty(UserMetaInfoManager.getInst()
                .getUserMetaInfoByUserId(ContactManager.getInst().getHostUserId()).userNickname);
    }

    /**
     * Shows message in TDialog's default dialog with an empty title.
     */
    public void showDialog(Context context, String message) {
        TDialog.getDefaultDialog(context, 1, "", message).show();
    }

    /**
     * Sends a comment on the tweet (or a reply to commentId); the pages hear the new count and
     * the comment.
     */
    public void publishTweetComment(final Context context, final String tweetId, final String commentId,
                                    final String content, int sourceType) {
        // sourceType is only logged and is not sent with the request.
        TLog.i(TAG, "publishTweetComment tweetId=[%s], commentId=[%s], sourceType=[%d]", tweetId, commentId, sourceType);
        TweetCommentParam param = new TweetCommentParam();
        param.tweetId = tweetId;
        param.commentId = commentId;
        param.content = content;
        NetHandler.getInst().commentTweet(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TweetCommentResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "publishTweetComment onError e=[%s]", e);
                        // A thrown error and a rejected reply both show the same toast.
                        ToastUtil.showMessage(context, context.getString(R.string.hometown_comment_failed));
                    }

                    @Override
                    public void onNext(TweetCommentResponse response) {
                        if (response.resultCode != 2000 || response.result == null) {
                            ToastUtil.showMessage(context, context.getString(R.string.hometown_comment_failed));
                            return;
                        }
                        // The count comes from the server rather than from adding one locally, so
                        // every page shows the same total.
                        CommentCountManager.getInstance().notifyCommentCountChangeEvent(response.result.commentCount, tweetId);
                        // Sent after the count: it carries the commentId the caller passed, the
                        // server's new comment id and the text that was sent.
                        CommentCountManager.getInstance().notifyCommentEvent("add", tweetId, commentId,
                                response.result.commentId, content);
                    }
                });
    }
}
