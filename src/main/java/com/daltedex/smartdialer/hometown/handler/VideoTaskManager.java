/*
 * Process-wide singleton that passes a box-opening result to every registered VideoTaskListener,
 * in registration order, on whichever thread calls notifyVideoTask.
 */
package com.daltedex.smartdialer.hometown.handler;

import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownReceiveRewardBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the task pages that a box was opened, so they show the next one.
 */
public class VideoTaskManager {
    private static final VideoTaskManager sInstance = new VideoTaskManager();
    /**
     * Copy-on-write, so a listener may unregister itself inside onVideoTask: the loop in
     * notifyVideoTask walks a snapshot, and changes made during it only affect the next
     * notification.
     */
    private final List<VideoTaskListener> mListeners = new CopyOnWriteArrayList<>();

    public interface VideoTaskListener {
        void onVideoTask(HometownReceiveRewardBean rewardBean);
    }

    public static VideoTaskManager getInstance() {
        return sInstance;
    }

    public void registerVideoTaskListener(VideoTaskListener listener) {
        // Null and duplicate registrations are dropped, so a page that registers twice is still
        // notified once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterVideoTaskListener(VideoTaskListener listener) {
        mListeners.remove(listener);
    }

    public void notifyVideoTask(HometownReceiveRewardBean rewardBean) {
        for (VideoTaskListener listener : mListeners) {
            listener.onVideoTask(rewardBean);
        }
    }
}
