package com.daltedex.smartdialer;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

/**
 * Base of the host's AppCompat screens.
 */
public class TPBaseAppCompatActivity extends BaseAppCompatActivity {
}
