package com.daltedex.smartdialer.attached;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the host's skinned fragment activities; the app has one skin.
 */
public class TSkinActivity extends FragmentActivity {
}
