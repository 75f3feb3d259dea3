package com.daltedex.andes.tools;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

/**
 * Base of the host's AppCompat screens in the andes part (tweets).
 */
public class TPBaseAppCompatActivity extends BaseAppCompatActivity {
}
