/*
 * Starts the invite page with the caller's from value, adding the new-task flag when the context
 * is not an activity.
 */
package com.daltedex.smartdialer.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the share page (invite friends).
 */
public class ShareUtil {
    public static void launchSharePage(Context context, String from) {
        Intent intent = new Intent(context, SharePageActivity.class);
        intent.putExtra(SharePageActivity.EXTRA_FROM, from);
        // Starting an activity from a non-activity context, such as the application or a service,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
