/*
 * Decides whether the display has a notch, first from the platform's cut-out data and otherwise
 * from checks each handset maker exposes. The maker checks run in turn and the first true wins, so
 * later ones are skipped. Each check that uses reflection turns any failure, such as a class that
 * doesn't exist on another maker's phone, into false.
 */
package com.daltedex.literaturemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public final class OSUtil {

    private OSUtil() {
    }

    /**
     * True when the screen has a notch (cut-out): from the window on Android 9 and up, else from
     * the makers' own switches (Huawei, Xiaomi, OPPO, vivo).
     */
    public static boolean hasNotch(Context context) {
        // Cut-out data needs an Activity window on Android 9 or later; an Application context, or
        // insets still null because the decor view isn't attached yet, falls through to the maker
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                return cutout != null && !cutout.getBoundingRects().isEmpty();
            }
        }
        return hasNotchHuawei(context) || hasNotchXiaomi() || hasNotchOppo(context) || hasNotchVivo(context);
    }

    private static boolean hasNotchHuawei(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = c.getMethod("hasNotchInScreen");
            // The method is static, so the class object passed to invoke as receiver is ignored.
            return (Boolean) m.invoke(c);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasNotchXiaomi() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("getInt", String.class, int.class);
            // The property is read with default 0, so a device that lacks it counts as having no
            // notch.
            return (Integer) m.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasNotchOppo(Context context) {
        // A plain package manager feature check with no reflection, so it simply returns false
        // where the feature isn't declared.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchVivo(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
            Method m = c.getMethod("isFeatureSupport", int.class);
            // 0x20: the notch
            return (Boolean) m.invoke(c, 0x20);
        } catch (Exception e) {
            return false;
        }
    }
}
