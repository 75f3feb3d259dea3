package com.daltedex.smartdialer.attached;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the host's skinned activities; the app has one skin.
 */
public class TSkinAppCompatActivity extends AppCompatActivity {
}
