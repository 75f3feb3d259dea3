/*
 * A process-wide singleton. Callers register listeners, and changeFollowStatus sends the request
 * on an IO thread. Back on the main thread, it passes the server's followed value, not the
 * requested status, with the user id to every registered listener. notifyFollowStatus is public,
 * so other code can broadcast a status without making a request.
 */
package com.daltedex.smartdialer.contact.follow;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.listener.IFollowStatusListener;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.param.FollowParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.FollowResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The host user's follows: sends a follow or unfollow to the server and tells the listeners the
 * state the server keeps.
 */
public class FollowManager {
    private static final String TAG = "FollowManager";
    private static final FollowManager sInstance = new FollowManager();
    private final List<IFollowStatusListener> mListeners = new CopyOnWriteArrayList<>();

    public static FollowManager getInstance() {
        return sInstance;
    }

    public void registerFollowStatusListener(IFollowStatusListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per notification.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterFollowStatusListener(IFollowStatusListener listener) {
        mListeners.remove(listener);
    }

    /**
     * status 1 follows the user, 0 unfollows them.
     */
    public void changeFollowStatus(final String userId, int status) {
        FollowParam param = new FollowParam();
        param.objUserId = userId;
        param.status = status;
        NetHandler.getInst().changeFollowStatus(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FollowResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and listeners hear nothing.
                        TLog.e(TAG, "changeFollowStatus onError e=[%s]", e);
                    }

                    @Override
                    public void onNext(FollowResponse response) {
                        TLog.i(TAG, "changeFollowStatus userId=[%s], code=[%d]", userId, response.resultCode);
                        // Only result code 2000 with a result body counts as success; any other
                        // code is logged above and then dropped.
                        if (response.resultCode == 2000 && response.result != null) {
                            notifyFollowStatus(response.result.followed, userId);
                        }
                    }
                });
    }

    public void notifyFollowStatus(int status, String userId) {
        // The copy-on-write list is iterated over a snapshot, so a listener that unregisters
        // itself during its callback does not disturb the loop.
        for (IFollowStatusListener listener : mListeners) {
            listener.onFollowStatusChange(status, userId);
        }
    }
}
