package com.daltedex.smartdialer;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

/**
 * Base of the host's AppCompat screens.
 */
public class TPBaseAppCompatActivity extends BaseAppCompatActivity {
    /** The screen's log tag: its own class name. */
    protected final String TAG = getClass().getSimpleName();
}
