/*
 * Posts at most one reminder notification per calendar day, and only between 07:00 and 22:59. The
 * notification points at the first book from the shelf or, when there is none, at the start page.
 * showRunningNotification applies the time and daily gates, loads shelf books on an IO thread and
 * builds the notification on the main thread. doShowNotification then stores the posting time that
 * the next day's gate reads. The singleton keeps a static application context set by the first
 * getInstance call, and dismissRunningNotification has effect only after a posting has obtained
 * the notification manager.
 */
package com.daltedex.literaturemodule.notifcation;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.IntentUtils;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.BookReadEntrance;
import com.daltedex.literaturemodule.book.read.ReadActivity;
import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.data.stat.Stat;
import com.daltedex.literaturemodule.global.log.Log;
import com.daltedex.literaturemodule.notifcation.interfaces.IRunningNotiManager;
import com.daltedex.literaturemodule.pref.PrefKey;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

public class RunningNotiManager implements IRunningNotiManager {

    /**
     * Created lazily with double-checked locking; volatile makes the constructed instance visible
     * to other threads.
     */
    private static volatile IRunningNotiManager sInstance;
    /**
     * Obtained only in doShowNotification, so it stays null until the first notification is
     * posted.
     */
    private NotificationManager mNotificationManager;

    /**
     * Application context from the first getInstance call; contexts passed to later calls are
     * ignored. Every method here uses it, so getInstance must run before any of them.
     */
    public static Context mContext;

    private RunningNotiManager() {
    }

    public static IRunningNotiManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RunningNotiManager.class) {
                if (sInstance == null) {
                    sInstance = new RunningNotiManager();
                    mContext = context.getApplicationContext();
                }
            }
        }
        return sInstance;
    }

    // Queries AppOpsManager via reflection whether posting notifications is allowed
    private boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // The method and the constant are looked up reflectively; any lookup or invocation
            // failure lands in the catch and yields false.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void showRunningNotification() {
        if (!isCurrentInTieScope()) {
            return;
        }
        // The default 0 is the epoch, which is never today, so a device with no stored time passes
        // this gate.
        if (DateUtils.isToday(PrefUtil.getKeyLong(PrefKey.KEY_LAST_NOTIFICATION_TIME, 0L))) {
            return;
        }
        // The shelf query runs on an IO thread and the notification is built on the main thread.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, List<Book>>() {
                    @Override
                    public List<Book> apply(String s) throws Exception {
                        return DBHandler.Companion.getInst().getShelfBooks();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Book>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Book> books) {
                        // Only the first shelf book is used; a null or empty list falls back to
                        // the generic notification.
                        if (books != null && books.size() > 0) {
                            doShowNotification(books.get(0));
                        } else {
                            doShowNotification(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query still posts, using the generic start-page notification.
                        doShowNotification(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void doShowNotification(Book data) {
        Log.INSTANCE.i("showRunningNotification", "" + mContext);
        Intent notificationIntent = getPendingIntent(data);
        // Request code 0: intents that differ only in extras count as equal, so the existing
        // PendingIntent takes this one's extras (the book named now).
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = getTitle(data);
        String text = (data == null) ? "老书虫都在这里扎堆" : "新章节更刺激";
        Notification notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .build();
        // Plain assignment replaces any flags the builder set with auto-cancel alone, so a tap
        // removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Fixed id 1000: a new posting replaces the previous one instead of stacking.
        mNotificationManager.notify(1000, notification);
        Stat.INSTANCE.record("path_notification", "key_notification", "show_notification");
        // Written after posting; showRunningNotification checks it with DateUtils.isToday to allow
        // one posting per calendar day.
        PrefUtil.setKey(PrefKey.KEY_LAST_NOTIFICATION_TIME, System.currentTimeMillis());
    }

    private Intent getPendingIntent(Book data) {
        if (data == null) {
            // No book: open the start page instead of the reader.
            return IntentUtils.getStartPageIntent(0);
        } else {
            Intent intent = new Intent(mContext, ReadActivity.class);
            intent.putExtra("entrance", new BookReadEntrance(data.getBookId()));
            intent.putExtra("from", "notification");
            // Needed because the activity is launched through a PendingIntent from outside any
            // existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    private String getTitle(Book data) {
        if (data == null) {
            return "最新最热小说，免费阅读";
        } else {
            String template = "您关注的《%s》已更新，点击阅读";
            // The book title fills the %s in the template.
            return String.format(template, data.getBookTitle());
        }
    }

    private boolean isCurrentInTieScope() {

        Calendar c = Calendar.getInstance();

        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Inclusive hours: 22:59 gives hour 22 and passes, while 23:00 and 06:59 fail.
        if (hour >= 7 && hour <= 22) {
            return true;
        }
        return false;
    }

    @Override
    public void dismissRunningNotification() {
        if (mNotificationManager == null) {
            return;
        }
        // Cancels every notification this app has posted, not only id 1000.
        mNotificationManager.cancelAll();
    }
}
