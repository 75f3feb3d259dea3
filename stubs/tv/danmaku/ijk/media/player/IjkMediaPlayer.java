// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), not served on Maven Central: a player with
// no decoder. It reports what a player reports as it goes (prepared after prepareAsync, rendering
// started on start, completed once the length it plays has passed, or again from the start when
// looping), on the thread that created it, so the pages run as they do on a device.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    /** How long a video plays here, no decoder giving its length. */
    private static final long PLAY_MILLIS = 15000L;

    private final Handler mHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private String mDataSource;
    private boolean mLooping;
    private boolean mPlaying;
    private long mStartedAt;
    private long mPlayedMillis;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            mPlayedMillis = 0;
            if (mLooping) {
                mStartedAt = System.currentTimeMillis();
                mHandler.postDelayed(this, PLAY_MILLIS);
            } else {
                mPlaying = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        }
    };

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
    }

    /** The surface a decoder would draw on; with none here, nothing is drawn. */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void prepareAsync() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDataSource == null || mDataSource.isEmpty()) {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                } else if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (mPlaying) {
            return;
        }
        mPlaying = true;
        mStartedAt = System.currentTimeMillis();
        mHandler.postDelayed(mComplete, PLAY_MILLIS - mPlayedMillis);
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mPlaying = false;
        mPlayedMillis += System.currentTimeMillis() - mStartedAt;
        mHandler.removeCallbacks(mComplete);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void release() {
        mPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
