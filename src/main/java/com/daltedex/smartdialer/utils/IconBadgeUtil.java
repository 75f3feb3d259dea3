/*
 * Stores the launcher badge count in preferences, then broadcasts it with the app's package name
 * and launch activity class so that launchers listening for the badge broadcast can draw it.
 */
package com.daltedex.smartdialer.utils;

import android.content.Intent;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.model.ModelManager;

/**
 * The number on the app's launcher icon.
 */
public class IconBadgeUtil {
    public static final String PREF_BADGE_COUNT = "icon_badge_count";
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /** Keeps the count and tells the launcher (those that take the badge broadcast). */
    public static void setBadge(int count) {
        // The count is saved first, so it stays readable under PREF_BADGE_COUNT even when no
        // launcher reacts to the broadcast.
        PrefUtil.setKey(PREF_BADGE_COUNT, count);
        String pkg = ModelManager.getContext().getPackageName();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", pkg);
        // When the package has no launch intent, the class name is sent as an empty string instead
        // of failing.
        intent.putExtra("badge_count_class_name", ModelManager.getContext().getPackageManager()
                .getLaunchIntentForPackage(pkg) == null ? "" : ModelManager.getContext().getPackageManager()
                .getLaunchIntentForPackage(pkg).getComponent().getClassName());
        ModelManager.getContext().sendBroadcast(intent);
    }
}
