/*
 * One IjkVideoView, created in the constructor, fills the frame. bind stores the row's tweet and
 * callbacks, and playVideo, which must follow it, releases the old stream and plays the new URL
 * with this view as the state listener. Played time is counted by hand: mPlayedMillis adds up
 * closed play spans and mResumedAt marks the start of the open one, while a main-thread Runnable
 * reports progress every 500 ms. The first frame or a resume opens a span; a tap pause,
 * completion, an error, detaching and a new playVideo close it.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.hometown.interfaces.IFancyPlayerStateSync;
import com.daltedex.smartdialer.hometown.interfaces.IVideoPlayProgressCallback;
import com.daltedex.smartdialer.hometown.interfaces.IVideoStateHook;
import com.daltedex.smartdialer.hometown.presenter.VideoReadStatusPresenter;
import com.daltedex.smartdialer.hometown.views.ijkplayer.IjkVideoView;
import com.daltedex.smartdialer.hometown.views.ijkplayer.VideoStateListener;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video feed's one player, moved into the row that plays: it plays the row's tweet video,
 * reports how far it has played, its first frame, surface and resume to the row, and a tap pauses
 * or resumes it (the row's play icon shows while paused). A video watched to its end is reported
 * to the read-status presenter.
 */
public class FancyBrowserPlayerView extends FrameLayout implements VideoStateListener, View.OnClickListener {
    private static final String TAG = "FancyBrowserPlayerView";
    /**
     * Progress goes to the row twice a second while playing.
     */
    private static final long PROGRESS_INTERVAL = 500L;

    private final IjkVideoView mVideoView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TweetModel mTweetModel;
    private IFancyPlayerStateSync mStateSync;
    private IVideoPlayProgressCallback mProgressCallback;
    private IVideoStateHook mStateHook;
    private VideoReadStatusPresenter mPresenter;
    private int mSourceType;
    /**
     * Milliseconds played in spans already closed by stopProgress.
     */
    private long mPlayedMillis;
    /**
     * uptimeMillis at the start of the open span; 0 means no span is open.
     */
    private long mResumedAt;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            // Reposting itself keeps the tick running until stopProgress removes it.
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public FancyBrowserPlayerView(Context context) {
        this(context, null);
    }

    public FancyBrowserPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new IjkVideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    public void bind(TweetModel tweetModel, IFancyPlayerStateSync stateSync, IVideoPlayProgressCallback progressCallback,
                     IVideoStateHook stateHook, VideoReadStatusPresenter presenter, int sourceType) {
        mTweetModel = tweetModel;
        mStateSync = stateSync;
        mProgressCallback = progressCallback;
        mStateHook = stateHook;
        mPresenter = presenter;
        mSourceType = sourceType;
    }

    public void playVideo() {
        TLog.i(TAG, "playVideo : tweetModel=[%s], sourceType=[%d]", mTweetModel, mSourceType);
        // Closes any open span and stops the tick before the played time is reset, so the previous
        // video's time is not carried into the new one.
        stopProgress();
        mVideoView.release(true);
        mPlayedMillis = 0;
        if (mStateSync != null) {
            // The icon is hidden up front, so before the first frame a tap counts as a pause
            // attempt, which does nothing until the player reports PLAYING.
            mStateSync.setPlayIconVisibility(GONE);
        }
        if (mTweetModel == null || mTweetModel.tweet == null || mTweetModel.tweet.video == null) {
            // No video: the player stays released and nothing plays.
            return;
        }
        // Time is not counted here but from onRenderingStart, so preparing and buffering before
        // the first frame add no progress.
        mVideoView.play(mTweetModel.tweet.video.url, this);
    }

    public void setLooping(boolean looping) {
        mVideoView.setLooping(looping);
    }

    @Override
    public void onClick(View v) {
        if (mStateSync == null) {
            return;
        }
        // A visible icon means paused: resume, and only if the player then reports PLAYING does
        // the icon hide and a new span open; otherwise the icon stays for another tap.
        if (mStateSync.isPlayIconVisible()) {
            mVideoView.resume();
            if (mVideoView.getState() == IjkVideoView.STATE_PLAYING) {
                mStateSync.setPlayIconVisibility(GONE);
                startProgress();
                if (mStateHook != null) {
                    mStateHook.onPlayResume();
                }
            }
        } else if (mVideoView.getState() == IjkVideoView.STATE_PLAYING) {
            // Pausing happens only from PLAYING, so taps in any other state leave everything as it
            // is.
            mVideoView.pause();
            stopProgress();
            mStateSync.setPlayIconVisibility(VISIBLE);
        }
    }

    private void startProgress() {
        mResumedAt = SystemClock.uptimeMillis();
        // Removing first means a second start never leaves two ticks running at once.
        mHandler.removeCallbacks(mProgressTick);
        mHandler.postDelayed(mProgressTick, PROGRESS_INTERVAL);
    }

    private void stopProgress() {
        // The mResumedAt guard keeps a second stop from adding the same time twice.
        if (mResumedAt > 0) {
            mPlayedMillis += SystemClock.uptimeMillis() - mResumedAt;
            mResumedAt = 0;
        }
        mHandler.removeCallbacks(mProgressTick);
    }

    private void reportProgress() {
        // The duration check also keeps the division below from dividing by zero.
        if (mProgressCallback == null || mTweetModel.tweet.video.duration <= 0) {
            return;
        }
        // The model's duration is in seconds, e.g. 15 gives 15,000 ms.
        long duration = mTweetModel.tweet.video.duration * 1000L;
        // Closed spans plus the open one, e.g. 12,000 ms closed and 4,500 ms since the last resume
        // make 16,500; against 15,000 that wraps to 1,500 and reports 0.1.
        long played = mPlayedMillis + (mResumedAt > 0 ? SystemClock.uptimeMillis() - mResumedAt : 0);
        // A looping video starts its progress again on each round.
        mProgressCallback.onProgress((played % duration) / (float) duration);
    }

    @Override
    public void onRenderingStart() {
        // The first frame opens the play span and starts the tick before the row is told.
        startProgress();
        if (mStateHook != null) {
            mStateHook.onRenderingStart();
        }
    }

    @Override
    public void onCompletion() {
        // Closes the span, then forces 1 so the row shows the end even if the last tick fell short
        // of it.
        stopProgress();
        if (mProgressCallback != null) {
            mProgressCallback.onProgress(1f);
        }
        if (mPresenter != null) {
            // Sent on every completion; the presenter drops ids it is already reporting or has
            // reported.
            mPresenter.onVideoRead(mTweetModel);
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        if (mStateHook != null) {
            mStateHook.onSurfaceDestroyed();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        TLog.i(TAG, "onPrepared :");
    }

    @Override
    public void onSeekRenderingStart() {
    }

    @Override
    public boolean onError(int what, int extra) {
        TLog.w(TAG, "onError : what=[%d], extra=[%d]", what, extra);
        // Closes the span so a failed video stops counting time and the tick stops.
        stopProgress();
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the span and removes pending ticks before the player is released, so no tick runs
        // after the view has left its window.
        stopProgress();
        mVideoView.release(false);
    }
}
