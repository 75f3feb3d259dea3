/*
 * Plays one URL at a time through ijkplayer on a SurfaceView it adds to itself. It tracks a simple
 * state number and forwards player events to a single listener. Calls go play, then pause or
 * resume, then release. The surface may arrive before or after play, so the holder is kept and
 * attached whenever both exist. A pause asked for while the player is still preparing is
 * remembered and applied once preparation ends.
 */
package com.daltedex.smartdialer.hometown.views.ijkplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video on a surface, played by ijkplayer; its state and events go to one VideoStateListener.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "IjkVideoView";
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /**
     * Null before the first play and after release; pause and resume do nothing then.
     */
    private IjkMediaPlayer mPlayer;
    private VideoStateListener mListener;
    private int mState = STATE_IDLE;
    /**
     * Kept here so a player created by a later play call gets the same looping setting.
     */
    private boolean mLooping;
    /**
     * Set by pause while preparing, and cleared by play and resume, so only the most recent
     * request decides whether playback starts after preparation.
     */
    private boolean mPausePending;
    /**
     * Null until the surface exists; play may pass null, and surfaceCreated attaches the display
     * later.
     */
    private SurfaceHolder mHolder;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void play(String url, VideoStateListener listener) {
        TLog.i(TAG, "play url=[%s]", url);
        mListener = listener;
        mPausePending = false;
        mPlayer = new IjkMediaPlayer();
        mPlayer.setDisplay(mHolder);
        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mState = STATE_PREPARED;
                if (mListener != null) {
                    // The listener hears about preparation before the pending-pause check, so it
                    // is told even when playback stays paused.
                    mListener.onPrepared(mp);
                }
                if (mPausePending) {
                    mPausePending = false;
                    mState = STATE_PAUSED;
                    return;
                }
                mPlayer.start();
                mState = STATE_PLAYING;
            }
        });
        mPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mListener != null) {
                    mListener.onRenderingStart();
                }
                // Returns false when no listener is set, and otherwise passes on the listener's
                // answer.
                return mListener != null && mListener.onInfo(mp, what, extra);
            }
        });
        mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mState = STATE_COMPLETED;
                if (mListener != null) {
                    mListener.onCompletion();
                }
            }
        });
        mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                mState = STATE_ERROR;
                return mListener != null && mListener.onError(what, extra);
            }
        });
        mPlayer.setLooping(mLooping);
        try {
            mPlayer.setDataSource(url);
        } catch (IOException e) {
            // A bad source is reported to the listener as an unknown error with an I/O extra, and
            // preparation never starts.
            TLog.e(TAG, "play setDataSource failed: %s", e);
            mState = STATE_ERROR;
            if (mListener != null) {
                mListener.onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            }
            return;
        }
        // The state is set before prepareAsync, so a pause arriving during preparation sees
        // STATE_PREPARING and is deferred.
        mState = STATE_PREPARING;
        mPlayer.prepareAsync();
    }

    /** Plays the video again from its start when it ends, instead of completing. */
    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    public int getState() {
        return mState;
    }

    public void pause() {
        // Only a playing player is paused directly; in the idle, error or completed states this
        // call does nothing.
        if (mPlayer != null && mState == STATE_PLAYING) {
            mPlayer.pause();
            mState = STATE_PAUSED;
        } else if (mPlayer != null && mState == STATE_PREPARING) {
            mPausePending = true;
        }
    }

    public void resume() {
        // Clearing this first means a resume during preparation cancels an earlier pause, so
        // playback starts once prepared.
        mPausePending = false;
        if (mPlayer != null && mState == STATE_PAUSED) {
            mPlayer.start();
            mState = STATE_PLAYING;
        }
    }

    /**
     * Stops and drops the player; clearListener also forgets the page's listener.
     */
    public void release(boolean clearListener) {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // The state returns to idle even when no player existed; the listener survives unless
        // asked to clear it, so a later play call can replace it.
        mState = STATE_IDLE;
        if (clearListener) {
            mListener = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player keeps its old display; only the stored holder is dropped, so a later play
        // call starts without a display until the surface returns.
        mHolder = null;
        if (mListener != null) {
            mListener.onSurfaceDestroyed();
        }
    }
}
