/*
 * Defines the footer states as plain int constants plus an annotation that lets lint hold
 * annotated ints to these five values.
 */
package com.daltedex.smartdialer.viewholder;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A list footer's states: 1 hidden, 2 loading, 3 idle, 4 no more, 5 failed.
 */
public class HolderLoadMoreStatus {
    public static final int HIDE = 1;
    public static final int LOADING = 2;
    public static final int IDLE = 3;
    public static final int NO_MORE = 4;
    public static final int FAILED = 5;

    /**
     * Kept only in source, so the check adds nothing at runtime and the values stay plain ints.
     */
    @IntDef({HIDE, LOADING, IDLE, NO_MORE, FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HolderLoadMoreStatusSpec {
    }
}
