/*
 * Settings screen for the news lock screen, with two switches. One switch turns the lock screen on
 * or off. The other chooses between two modes, stored as 1 or 2 under "screen_lock_status".
 * onCreate takes a snapshot of the open state and the mode on entry, and onResume syncs both
 * switches and the mode row's visibility with the stored values. onDestroy compares the values on
 * exit with the entry snapshot to record analytics events about what the user changed.
 */
package com.daltedex.smartdialer.plugin;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.assist.slideframework.FuncBarSecondaryView;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenEventCollector;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenUtil;
import com.daltedex.smartdialer.widget.TSwitchNew;
import com.light.novel.R;

import java.util.GregorianCalendar;

public class NewsLockScreenSetting extends TPBaseActivity {

    TSwitchNew lockscreenSwitcher;
    TSwitchNew lockscreenTypeSwitcher;
    /**
     * Entry and exit snapshots of the open state and of the mode (true for 1, false for 2);
     * onDestroy compares them to choose which events to record.
     */
    private boolean lockscreenFirstState;
    private boolean lockscreenLastState;
    private boolean lockscreenFirstChargeType;
    private boolean lockscreenLastChargeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.light_blue_400));
        }
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.ys, null);
        this.setContentView(view);
        // The snapshot is taken once at creation, before any click, so onDestroy can tell what
        // changed during this visit; a stored mode other than 1 or 2 leaves the entry flag false.
        lockscreenFirstState = LockScreenUtil.isOpen();
        if (PrefUtil.getKeyInt("screen_lock_status", 1) == 1) {
            lockscreenFirstChargeType = true;
        } else if (PrefUtil.getKeyInt("screen_lock_status", 1) == 2) {
            lockscreenFirstChargeType = false;
        }
        FuncBarSecondaryView secondBar = findViewById(R.id.o7);
        TextView left = secondBar.findViewById(R.id.oi);
        lockscreenSwitcher = findViewById(R.id.a7x);
        lockscreenTypeSwitcher = findViewById(R.id.a7z);
        lockscreenSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle() runs first, so both checks below see the newly chosen state.
                lockscreenSwitcher.toggle();
                if (lockscreenSwitcher.isChecked()) {
                    LockScreenUtil.openLockScreen("user_open_in_settings");
                } else {
                    LockScreenUtil.closeLockScreen("user_close_in_settings");
                }
                // The mode row a7y is shown only while the lock screen switch is on.
                if (lockscreenSwitcher.isChecked()) {
                    ((LinearLayout) findViewById(R.id.a7y)).setVisibility(View.VISIBLE);
                } else {
                    ((LinearLayout) findViewById(R.id.a7y)).setVisibility(View.GONE);
                }

            }
        });
        lockscreenTypeSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked means mode 1 and unchecked means mode 2; the value is written at once,
                // so onDestroy reads it back from preferences rather than from the switch.
                lockscreenTypeSwitcher.toggle();
                if (lockscreenTypeSwitcher.isChecked()) {
                    PrefUtil.setKey("screen_lock_status", 1);
                } else {
                    PrefUtil.setKey("screen_lock_status", 2);
                }
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        lockscreenSwitcher.setChecked(LockScreenUtil.isOpen());
        // A stored value other than 1 or 2 leaves the mode switch as it was.
        if (PrefUtil.getKeyInt("screen_lock_status", 1) == 2) {
            lockscreenTypeSwitcher.setChecked(false);
        } else if (PrefUtil.getKeyInt("screen_lock_status", 1) == 1) {
            lockscreenTypeSwitcher.setChecked(true);
        }
        if (LockScreenUtil.isOpen()) {
            ((LinearLayout) findViewById(R.id.a7y)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) findViewById(R.id.a7y)).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The exit snapshot uses the same mapping as onCreate; a value other than 1 or 2 leaves
        // the exit flag false.
        lockscreenLastState = LockScreenUtil.isOpen();
        if (PrefUtil.getKeyInt("screen_lock_status", 1) == 1) {
            lockscreenLastChargeType = true;
        } else if (PrefUtil.getKeyInt("screen_lock_status", 1) == 2) {
            lockscreenLastChargeType = false;
        }
        //用户在设置中关闭了锁屏
        if (lockscreenFirstState == true && lockscreenLastState == false) {
            LockScreenEventCollector.recordWithType("native user_shutdown_function_in_settings");
            // Counts the times the lock screen was turned off here and stores the time of the
            // latest one in seconds; for example, 5,432 ms becomes 5.
            long shutdownTimes = PrefUtil.getKeyLong("screen_lock_shutdown_times", 0) + 1;
            PrefUtil.setKey("screen_lock_shutdown_times", shutdownTimes);
            PrefUtil.setKey("screen_lock_last_shutdown_ts", (new GregorianCalendar().getTimeInMillis()) / 1000);
        }
        //用户在设置中开启了锁屏
        if (lockscreenFirstState == false && lockscreenLastState == true) {
            LockScreenEventCollector.recordWithType("native user_active_function_in_settings");
        }

        // Records a switch to mode 1 when the lock screen was open on entry and the exit mode is
        // 1. Since the exit flag is true, the first condition can hold only if the entry flag was
        // false. Example: entry 2 and exit 1 fires, while entry 1 and exit 1 does not.
        if ((lockscreenFirstChargeType == false || lockscreenLastChargeType == false) && lockscreenFirstState == true && lockscreenLastChargeType == true) {
            LockScreenEventCollector.customEvent("native user_turn_function_type_1_in_settings");
        }
        // Mirror case: with the lock screen open on entry and exit mode 2, this fires only if the
        // entry flag was true, meaning entry mode 1. Example: entry 1 and exit 2 fires.
        if ((lockscreenFirstChargeType == true || lockscreenLastChargeType == true) && lockscreenFirstState == true && lockscreenLastChargeType == false) {
            LockScreenEventCollector.customEvent("native user_turn_function_type_2_in_settings");
        }
        super.onDestroy();
    }

}
