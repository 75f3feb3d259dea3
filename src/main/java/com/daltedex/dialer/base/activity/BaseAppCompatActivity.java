package com.daltedex.dialer.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The host's base for its AppCompat screens.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
