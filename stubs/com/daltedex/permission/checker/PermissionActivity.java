// Stand-in for the host's permission checker module (com.daltedex.permission.checker): the
// transparent screen from which PermissionUtil asks the system; once answered it closes, and on
// closing it reports each permission to the listener (so what the listener opens opens over the caller).
package com.daltedex.permission.checker;

import android.app.Activity;
import android.os.Bundle;

public class PermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static PermissionListener sListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PermissionUtil.report(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), sListener);
        sListener = null;
    }
}
