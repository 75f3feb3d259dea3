/*
 * Turns system power broadcasts into lock-screen actions. On plug-in it asks LockScreenService to
 * start with the charging status and, if the lock screen setting is on, sends an app-level
 * connected broadcast. On unplug it sends the app-level disconnected broadcast under the same
 * setting. Any other action except user-present reads the battery state to choose the status
 * passed to the service.
 */
package com.daltedex.smartdialer.feeds.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.daltedex.base.tplog.TLog;

public class LockScreenReceiver extends BroadcastReceiver {

    /**
     * App-level actions sent after the system power events; LockScreenService's inner receiver
     * registers for both.
     */
    public static final String ACTION_POWER_CONNECTED = "com.light.novel.action.ACTION_POWER_CONNECTED";
    public static final String ACTION_POWER_DISCONNECTED = "com.light.novel.ACTION_POWER_DISCONNECTED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Any action not listed here falls to default, which starts the service with the status
        // read from the battery.
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED:
                doPowerConnected(context);
                break;

            case Intent.ACTION_POWER_DISCONNECTED:
                doPowerDisConnected(context);
                break;

            case Intent.ACTION_USER_PRESENT:
                //此处不做处理
                break;

            default:
                doPowerUnknown(context);
                break;

        }
    }

    private void doPowerConnected(Context context) {
        // startService already returns early when the lock screen is disabled, so the check below
        // only guards the broadcast.
        LockScreenService.startService(context, LockScreenService.STATUS_CHARGE_IN);
        if (!LockScreenSetting.getInstance().isLockScreenEnable()) {
            return;
        }
        Intent connectedIntent = new Intent(ACTION_POWER_CONNECTED);
        context.sendBroadcast(connectedIntent);
    }

    private void doPowerDisConnected(Context context) {
        TLog.i("LockScreenConfig","LockScreenReceiver---->doPowerConnected : ");
        if (!LockScreenSetting.getInstance().isLockScreenEnable()) {
            return;
        }
        Intent disconnectedIntent = new Intent(ACTION_POWER_DISCONNECTED);
        context.sendBroadcast(disconnectedIntent);
    }

    private void doPowerUnknown(Context context) {
        TLog.i("LockScreenConfig","LockScreenReceiver---->doPowerConnected : ");
        if (isCharging(context)) {
            LockScreenService.startService(context, LockScreenService.STATUS_CHARGE_IN);
        } else {
            LockScreenService.startService(context, LockScreenService.STATUS_CHARGE_OUT);
        }
    }

    /**
     * 是否正在充电
     */
    public static boolean isCharging(Context context) {
        // A null receiver makes registerReceiver return the last sticky battery intent without
        // registering anything, or null if there is none.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // 获取当前充电状态
        if (null != batteryStatus) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = false;
            // Only BATTERY_STATUS_CHARGING counts: FULL, or a missing extra (-1), gives false even
            // when plugged in.
            boolean acCharge = status == BatteryManager.BATTERY_STATUS_CHARGING;
            isCharging = acCharge;
            return isCharging;
        } else {
            return false;
        }
    }
}
