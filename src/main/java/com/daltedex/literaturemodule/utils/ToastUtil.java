/*
 * Shows messages through one static Toast built on the application context, so a new message
 * updates the existing toast instead of stacking another one.
 */
package com.daltedex.literaturemodule.utils;

import android.widget.Toast;

import com.daltedex.literaturemodule.global.App;

/**
 * 复用同一个 Toast 实例显示提示。
 */

public final class ToastUtil {

    private static Toast mToast;

    /**
     * Built on first use; later calls only swap in the new text and duration.
     */
    private static Toast getToast(String message, int length) {
        if (mToast == null) {
            mToast = Toast.makeText(App.Companion.getContext(), message, length);
        } else {
            mToast.setText(message);
            mToast.setDuration(length);
        }
        return mToast;
    }

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /**
     * Resource ids are resolved to strings; each overload ends in show(String, int), using
     * LENGTH_SHORT unless a length is given.
     */
    public static void show(int resId) {
        show(App.Companion.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int length) {
        show(App.Companion.getContext().getString(resId), length);
    }

    public static void show(String message, int length) {
        getToast(message, length).show();
    }
}
