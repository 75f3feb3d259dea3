/*
 * Plain holder for notification settings, filled field by field by callers. It is cancellable by
 * default, with channel id and name both "1"; all other fields start at Java defaults.
 */
package com.daltedex.literaturemodule.utils;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * @Desc 通知栏的参数
 */

public class NotificationParams {
    public int smallIcon;
    public String ticker;
     public long when;
    public boolean ongoing;
    public Bitmap largeIcon;
    public boolean couldCancel = true;
    public String channelID = "1";
    public String channelName = "1";

    public boolean isRingOn;
    public boolean isVibrationOn;
    public int flags;

    public int notificationID;
    public String title;
    public String content;
    public PendingIntent intent;
    public PendingIntent deleteIntent;
    public RemoteViews remoteViews;
}
