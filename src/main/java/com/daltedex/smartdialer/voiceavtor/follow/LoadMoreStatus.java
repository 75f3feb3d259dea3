/*
 * Load-more footer states for the following list, as int constants with a source-only IntDef for
 * lint checks. The numbers overlap HolderLoadMoreStatus, but 1 and 3 mean different states there.
 */
package com.daltedex.smartdialer.voiceavtor.follow;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The states of the following list's load-more footer, as FollowingAdapter's footer shows them.
 */
public class LoadMoreStatus {
    public static final int STATUS_NONE = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_HIDE = 3;
    public static final int STATUS_NO_MORE = 4;
    public static final int STATUS_FAILED = 5;

    @IntDef({STATUS_NONE, STATUS_LOADING, STATUS_HIDE, STATUS_NO_MORE, STATUS_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HolderLoadMoreStatusSpec {
    }
}
