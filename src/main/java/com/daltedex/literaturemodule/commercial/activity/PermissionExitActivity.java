/*
 * Shows a permission dialog over an empty activity and finishes as soon as the user answers it.
 * The activity passes itself to PermissionEntryDialogFragment as the IAddShelfCallBack, and the
 * dialog answers through addShelfCancel or addShelfEnsure. Each answer records a stat event and
 * finishes the activity, and the ensure path first opens the accessibility permission activity.
 */
package com.daltedex.literaturemodule.commercial.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.IAddShelfCallBack;
import com.daltedex.literaturemodule.book.read.PermissionEntryDialogFragment;
import com.daltedex.literaturemodule.data.stat.Stat;
import com.daltedex.permission.accessibilitypermission.AccessibilityPermissionProcessHaiLaiDianActivity;

public class PermissionExitActivity extends BaseAppCompatActivity implements IAddShelfCallBack {

    /**
     * Callable from any Context: Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from
     * outside an Activity, so the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PermissionExitActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
        // A re-created activity keeps the dialog that the system restored.
        if (savedInstanceState == null) {
            showPermissionDialog(this);
        }
    }

    /**
     * The dialog's callback is always this activity, whichever activity is passed in; the passed
     * one only supplies the fragment manager. commitAllowingStateLoss keeps the add from throwing
     * if state was already saved, and any other exception is only printed.
     */
    public void showPermissionDialog(AppCompatActivity activity) {
        Stat.INSTANCE.record("path_permission", "key_permission_dialog_show", "1");
        PermissionEntryDialogFragment fragment = PermissionEntryDialogFragment.Companion.newInstance(this);
        try {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, PermissionEntryDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addShelfCancel() {
        Stat.INSTANCE.record("path_permission", "key_permission_dialog_wait_click", "1");
        finish();
    }

    @Override
    public void addShelfEnsure() {
        Stat.INSTANCE.record("path_permission", "key_permission_dialog_open_click", "1");
        AccessibilityPermissionProcessHaiLaiDianActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
