/*
 * Builds and posts the fortune wheel notification under one fixed id, creating its notification
 * channel first on Android 8.0 and later, and cancels it by the same id. The notification cancels
 * itself on tap and, when the app has a launch intent, opens the app's launcher activity.
 */
package com.daltedex.smartdialer.v6.fortunewheel.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.daltedex.smartdialer.TPApplication;
import com.light.novel.R;

/**
 * Posts and removes the fortune wheel notification; a tap on it opens the app.
 */
public class FortuneWheelNotifyAction {
    private static final int NOTIFICATION_ID = 0x5f57;
    private static final String CHANNEL_ID = "fortune_wheel";

    static void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        // Channels exist from API 26 on; creating one that already exists does not add a second,
        // so this runs on every show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.fortune_wheel_notify_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.fortune_wheel_notify_title))
                .setContentText(context.getString(R.string.fortune_wheel_notify_text))
                .setAutoCancel(true);
        // Without a launch intent the notification is still posted, just with no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // The notification id doubles as the request code; FLAG_UPDATE_CURRENT refreshes an
            // earlier pending intent, and FLAG_IMMUTABLE keeps other apps from changing it.
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Reusing the id replaces a notification still on screen instead of adding a second one.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void cancelNotification() {
        NotificationManager manager = (NotificationManager) TPApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Uses the application context, so it needs no context from the caller.
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
