package com.daltedex.smartdialer.nearby.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where the nearby page was opened from: 1 the call log, 2 a task notification, 3 the recommended
 * users; anything else counts as other.
 */
public class FromWhereNearby {
    public static final int OTHERS = 0;
    public static final int CALLLOG_BIBI = 1;
    public static final int NOTIFICATION_TASK_FETCH = 2;
    public static final int RECOMMEND_USERS = 3;

    @IntDef({OTHERS, CALLLOG_BIBI, NOTIFICATION_TASK_FETCH, RECOMMEND_USERS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromWhereNearbySpec {
    }
}
