/*
 * Builds every toast on the application context instead of the caller's, so a toast keeps no
 * reference to an activity. Each overload ends in the three-argument text form, except the
 * centered one, which builds its own toast.
 */
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages as toasts, from text or a string resource.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showMessage(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * The resource id is resolved with the caller's context before the application context is
     * used.
     */
    public static void showMessage(Context context, int resId) {
        showMessage(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, int resId, int duration) {
        showMessage(context, context.getString(resId), duration);
    }

    public static void showMessage(Context context, String message, int duration) {
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    /**
     * The same toast, in the middle of the screen.
     */
    public static void showMessageInCenter(Context context, String message) {
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets moves the toast from its default spot to the middle of
        // the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
