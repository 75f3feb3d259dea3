/*
 * publishImageTweet and publishVideoTweet both lead into publish(), which builds the request
 * inside Observable.defer, so the file reads and Base64 encoding run on the IO scheduler rather
 * than on the caller's thread. The response is handled on the main thread: resultCode 2000 first
 * tells TweetManager's listeners of the new tweet and then shows success, while any other code or
 * any error, a failed file read included, shows the fail view. Subscriptions share one composite
 * that unSubscribe clears.
 */
package com.daltedex.smartdialer.hometown.presenter;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.andes.photopickernew.data.MediaParam;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.hometown.contract.TweetPublishContract;
import com.daltedex.smartdialer.hometown.handler.TweetManager;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetPublishParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetPublishResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Publishes the compose page's tweet: reads the picture (or the video and its cover), sends it
 * with the text, tells the tweet pages of the new tweet and the compose page how it went.
 */
public class TweetPublishPresenter implements TweetPublishContract.ITweetPublishPresenter {
    private static final String TAG = "TweetPublishPresenter";
    private final TweetPublishContract.ITweetPublishView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public TweetPublishPresenter(TweetPublishContract.ITweetPublishView view) {
        mView = view;
    }

    @Override
    public void publishImageTweet(String circleId, String content, String imagePath) {
        // Type 1 is a picture tweet: the picture path is the only file, with no video and duration
        // 0.
        publish(circleId, content, 1, imagePath, null, 0);
    }

    @Override
    public void publishVideoTweet(String circleId, String content, MediaParam mediaParam) {
        // Type 2 is a video tweet: the video's default cover is sent as the picture, together with
        // the video file and its duration.
        publish(circleId, content, 2, mediaParam.fileDefaultPic, mediaParam.filePath, mediaParam.duration);
    }

    private void publish(final String circleId, final String content, final int type, final String picturePath,
                         final String videoPath, final int duration) {
        // defer postpones building the param until subscription, so the reads below happen after
        // subscribeOn has moved the work to the IO thread.
        mSubscriptions.add(Observable.defer(new Func0<Observable<TweetPublishResponse>>() {
            @Override
            public Observable<TweetPublishResponse> call() {
                TweetPublishParam param = new TweetPublishParam();
                param.circleId = circleId;
                param.type = type;
                param.content = content;
                param.duration = duration;
                try {
                    if (!TextUtils.isEmpty(picturePath)) {
                        // The whole file is held in memory and then again as Base64 text of 4
                        // characters per 3 bytes, e.g. a 3 MB picture becomes about 4 MB of text.
                        byte[] picture = Files.readAllBytes(new File(picturePath).toPath());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Bounds-only decode fills outWidth and outHeight without allocating
                        // pixels; bytes that fail to decode leave both at -1, and those values are
                        // sent.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
                        param.width = options.outWidth;
                        param.height = options.outHeight;
                        param.picture = Base64.encodeToString(picture, Base64.NO_WRAP);
                    }
                    if (!TextUtils.isEmpty(videoPath)) {
                        // Without a video path the video field is left unset, as it is for picture
                        // tweets.
                        param.video = Base64.encodeToString(Files.readAllBytes(new File(videoPath).toPath()), Base64.NO_WRAP);
                    }
                } catch (IOException e) {
                    // A read failure becomes the observable's error, so no request is sent and
                    // onError shows the fail view with -1.
                    return Observable.error(e);
                }
                TLog.i(TAG, "publish type=[%d], picture=[%s], size=[%dx%d]", type, picturePath, param.width, param.height);
                return NetHandler.getInst().publishTweet(param);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TweetPublishResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "publish onError e=[%s]", e);
                        // -1 stands for a local or network failure, as opposed to a result code
                        // returned by the server.
                        mView.showPublishTweetFailView(-1);
                    }

                    @Override
                    public void onNext(TweetPublishResponse response) {
                        TLog.i(TAG, "publish resultCode=[%d]", response.resultCode);
                        if (response.resultCode == 2000) {
                            // Listeners hear of the new tweet before the compose page shows
                            // success; nothing is broadcast on failure.
                            TweetManager.getInstance().notifyNewTweetPublish();
                            mView.showPublishTweetSuccessView();
                        } else {
                            mView.showPublishTweetFailView(response.resultCode);
                        }
                    }
                }));
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }
}
