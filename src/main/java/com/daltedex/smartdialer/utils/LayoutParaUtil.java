package com.daltedex.smartdialer.utils;

import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Ready-made layout params for views added to a LinearLayout.
 */
public class LayoutParaUtil {

    /** Wraps its content across, fills the row's height. */
    public static LinearLayout.LayoutParams wrapHorizontal() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Fills the width, wraps its content downwards. */
    public static LinearLayout.LayoutParams wrapVertical() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
