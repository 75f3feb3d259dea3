/*
 * Shows the dialogs used before and after a rewarded video by adding them to the activity's
 * support fragment manager, each tagged with its class name.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.support.v7.app.AppCompatActivity;

import com.daltedex.literaturemodule.commercial.dialogfragment.AfterWatchRewardDialog;
import com.daltedex.literaturemodule.commercial.dialogfragment.BeforeWatchRewardDialog;

public class DialogFragmentUtil {
    public static void showRewardBeforeDialog(AppCompatActivity activity) {
        BeforeWatchRewardDialog dialogFragment = BeforeWatchRewardDialog.newInstance(0);
        try {
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, though the dialog may then be lost on restore. Any failure is printed,
            // not thrown.
            activity.getSupportFragmentManager().beginTransaction().add(dialogFragment, BeforeWatchRewardDialog.class.getSimpleName()).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showRewardAfterDialog(AppCompatActivity activity) {
        AfterWatchRewardDialog dialogFragment = AfterWatchRewardDialog.newInstance(0);
        try {
            activity.getSupportFragmentManager().beginTransaction().add(dialogFragment, AfterWatchRewardDialog.class.getSimpleName()).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
