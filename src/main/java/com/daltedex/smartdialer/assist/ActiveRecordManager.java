/*
 * Tracks whether the user opens the app again on the day after a recorded active day, and reports
 * that to the server once. onAppForeground reads two preference values on an io thread. On the
 * first foreground it stores today's date and listens for minute ticks. A foreground on the next
 * day, or a tick that finds the stored date has become yesterday, calls sendMarkRequest, and a
 * foreground on any later day switches the feature off for good. A successful mark clears the
 * valid flag and drops the tick receiver, a failed one restarts ticking, and onAppBackground stops
 * ticks and pending checks.
 */
package com.daltedex.smartdialer.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.NetworkRequestError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ActiveRecordManager {

    private static final String TAG = "ActiveRecordManager";

    /**
     * Holds the first active day as yyyy-MM-dd; it is written only while empty, so it never moves
     * forward.
     */
    public static final String KEY_ACTIVE_RECORD_DATE = "key_active_record_date";

    //是否在第二天有效
    private static final String KEY_SECOND_DAY_ACTIVE_VALID = "key_second_day_active_valid";

    /**
     * Non-null exactly while registered; every register and unregister path checks and resets it
     * so the receiver is never registered twice.
     */
    private BroadcastReceiver mTimeTickReceiver;

    /**
     * Gates registerTimeTickEvent, so a receiver is added only while the app is in the foreground.
     */
    private boolean mAppForeground = false;

    private static volatile ActiveRecordManager sInstance;

    /**
     * SimpleDateFormat is not thread-safe and is used from io threads, hence the lock in
     * formatDate; days are compared as strings in this format in the default time zone.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private String formatDate(Date date) {
        synchronized (mSimpleDateFormat) {
            return mSimpleDateFormat.format(date);
        }
    }

    private IntentFilter mIntentFilter;

    /**
     * Holds the foreground and tick checks so onAppBackground can cancel them; the mark request is
     * kept apart in mMarkSubscription and is not cleared there.
     */
    private CompositeSubscription mCompositeSubscription;
    private Subscription mMarkSubscription;

    private ActiveRecordManager() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        mIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * The whole method is synchronized, so at most one instance is ever created.
     */
    public synchronized static ActiveRecordManager getInstance() {
        if (sInstance == null) {
            synchronized (ActiveRecordManager.class) {
                sInstance = new ActiveRecordManager();
            }
        }

        return sInstance;
    }

    public synchronized void onAppForeground() {
        mAppForeground = true;

        Subscription subscription = Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // defer postpones the preference read until subscription, so it runs on the io
                // scheduler; a missing flag counts as valid.
                return Observable.just(PrefUtil.getKeyBoolean(KEY_SECOND_DAY_ACTIVE_VALID, true));
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean ret) {
                // False means the mark was already sent or the window was missed, and the filter
                // ends the chain here.
                if (!ret) {
                    TLog.d(TAG, "second day record is not valid anyMore");
                }
                return ret;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean ret) {
                String activeDateStr = PrefUtil.getKeyString(KEY_ACTIVE_RECORD_DATE, "");
                // An empty date means no day has been recorded yet, so today becomes the active
                // day.
                if (TextUtils.isEmpty(activeDateStr)) {
                    Date now = Calendar.getInstance().getTime();
                    PrefUtil.setKey(KEY_ACTIVE_RECORD_DATE, formatDate(now));
                    TLog.i(TAG, "mark as day active");
                    registerTimeTickEvent();
                } else {
                    //if exec yesterday time tick event
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_MONTH, -1);//设置为前一天
                    Date dBefore = c.getTime();

                    //是否是昨天, 是否是前一天
                    if (TextUtils.equals(formatDate(dBefore), activeDateStr)) {
                        TLog.i(TAG, "yesterday active ,today open");
                        sendMarkRequest();
                        return;
                    }

                    Date now = Calendar.getInstance().getTime();
                    // Still the recorded day, so ticks are needed to notice midnight passing while
                    // the app stays open.
                    if (TextUtils.equals(formatDate(now), activeDateStr)) {
                        TLog.i(TAG, "find today active");
                        registerTimeTickEvent();
                        return;
                    }

                    TLog.i(TAG, "not yesterday not today");
                    // The stored day is older than yesterday, so the window has passed; a false
                    // flag makes every later check stop.
                    PrefUtil.setKey(KEY_SECOND_DAY_ACTIVE_VALID, false);
                    unRegisterTimeTickEvent();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                TLog.e(TAG, "check valid error: " + throwable);
            }
        });

        mCompositeSubscription.add(subscription);
    }

    private synchronized void registerTimeTickEvent() {
        TLog.i(TAG, "registerTimeTickEvent");
        // The error path of sendMarkRequest can call this after the app has gone to the
        // background, and then any receiver is removed instead.
        if (!mAppForeground) {
            TLog.e(TAG, "app now background ,should not register time tick event");
            if (mTimeTickReceiver != null) {
                unRegisterTimeTickEvent();
            }
            return;
        }
        if (mTimeTickReceiver == null) {
            mTimeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                        onTimeTick();
                    }
                }
            };
            // The filter also carries time-zone and time-changed actions, but onReceive acts only
            // on TIME_TICK, which arrives once a minute and only to receivers registered in code.
            TPApplication.getAppContext().registerReceiver(mTimeTickReceiver, mIntentFilter);
        } else {
            // The existing receiver is kept, as when a failed mark calls back here while ticks are
            // still registered.
            TLog.w(TAG, "time tick receiver should be null,but not");
        }
    }

    private synchronized void unRegisterTimeTickEvent() {
        TLog.i(TAG, "unRegisterTimeTickEvent");
        if (mTimeTickReceiver != null) {
            TPApplication.getAppContext().unregisterReceiver(mTimeTickReceiver);
            mTimeTickReceiver = null;
        }
    }

    private void onTimeTick() {
        TLog.i(TAG, "onTimeTick");
        Subscription subscription = Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(PrefUtil.getKeyBoolean(KEY_SECOND_DAY_ACTIVE_VALID, true));
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean ret) {
                return ret;
            }
        }).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {

                String activeDateStr = PrefUtil.getKeyString(KEY_ACTIVE_RECORD_DATE, "");

                //yesterday
                //if exec yesterday time tick event
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -1);//设置为前一天
                Date dBefore = c.getTime();

                String yesterdayDateStr = formatDate(dBefore);

                TLog.i(TAG, "yesterdayDateStr : %s ,activeDateStr: %s", yesterdayDateStr, activeDateStr);

                //是否是昨天, 是否是前一天
                if (TextUtils.equals(yesterdayDateStr, activeDateStr)) {
                    return true;
                }

                return false;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean >() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    TLog.i(TAG, "TimeTick catch day changed");
                    // Ticks keep arriving during the mark's delay, and the pending-request guard
                    // in sendMarkRequest stops repeats.
                    sendMarkRequest();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                TLog.e(TAG, "time tick handler error : " + throwable.getMessage());
                TLog.printStackTrace(throwable);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    private synchronized void sendMarkRequest() {
        TLog.i(TAG, "sendMarkRequest called.");
        // A mark still waiting or in flight is not sent a second time.
        if (mMarkSubscription != null && !mMarkSubscription.isUnsubscribed()) {
            return;
        }

        // nextInt(45) gives 0 to 44 seconds, spreading the requests over time.
        int delaySecond = new Random().nextInt(45);
        TLog.i(TAG, "delay second %d", delaySecond);

        // The flag is checked again after the delay, so a mark that finished in the meantime is
        // not sent again.
        mMarkSubscription = Observable.just(delaySecond).delay(delaySecond, TimeUnit.SECONDS).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return PrefUtil.getKeyBoolean(KEY_SECOND_DAY_ACTIVE_VALID, true);
            }
        }).flatMap(new Func1<Integer, Observable<Map<Object, Object>>>() {
            @Override
            public Observable<Map<Object, Object>> call(Integer integer) {
                TLog.i(TAG, "start mark request really.");
                return NetHandler.getInst().markAsActiveInTheSecondDay();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Map<Object, Object>>() {
            @Override
            public void call(Map<Object, Object> objectObjectMap) {
                TLog.i(TAG, "mark as active in the second day successfully");
                // A false flag ends the feature, because later foreground and tick checks filter
                // out on it.
                PrefUtil.setKey(KEY_SECOND_DAY_ACTIVE_VALID, false);
                // The callback runs on another thread, so it takes the same lock as register and
                // unregister before touching the receiver.
                synchronized (ActiveRecordManager.this) {
                    if (mTimeTickReceiver != null) {
                        TPApplication.getAppContext().unregisterReceiver(mTimeTickReceiver);
                        mTimeTickReceiver = null;
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                TLog.e(TAG, "mark as active the second day error.");
                if (throwable instanceof NetworkRequestError) {
                    NetworkRequestError requestError = (NetworkRequestError)throwable;
                    TLog.e(TAG, "error by %d : %s ", requestError.getErrorCode(), requestError.getErrorMsg());
                } else {
                    TLog.e(TAG, "error by network: %s", throwable.getMessage());
                    TLog.printStackTrace(throwable);
                }

                //restart time tick
                registerTimeTickEvent();
            }
        });
    }

    public synchronized void onAppBackground() {
        mAppForeground = false;
        // Stops ticks and cancels queued checks; a mark already waiting in mMarkSubscription is
        // not cancelled here.
        unRegisterTimeTickEvent();

        mCompositeSubscription.clear();
    }
}
