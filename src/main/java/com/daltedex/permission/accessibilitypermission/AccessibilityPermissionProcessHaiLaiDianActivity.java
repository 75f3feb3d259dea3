/*
 * Opens a screen with no content that asks at once for every permission in
 * CallerShowUtils.PERMISSIONS and closes as soon as the system answers. When every permission is
 * already granted at creation, it finishes without asking.
 */
package com.daltedex.permission.accessibilitypermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.permission.utils.callershow.CallerShowUtils;

/**
 * Walks the user through granting the caller show's permissions, then closes. Nothing is shown
 * when they are all granted already.
 */
public class AccessibilityPermissionProcessHaiLaiDianActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccessibilityPermissionProcessHaiLaiDianActivity.class);
        // Starting an activity from a context that isn't an Activity, such as a service or the
        // application, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CallerShowUtils.allPermissionAllow(this)) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, CallerShowUtils.PERMISSIONS, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results aren't read and requestCode isn't compared, since only one request is
        // made; the screen closes on any answer.
        finish();
    }
}
