/*
 * Settings screen with one switch that turns fortune-wheel notifications on or off, stored under
 * the preference key "fortunewheel_setting_switch". onCreate wires the back button and the
 * switch's click handler, and onResume reloads the stored value into the switch each time the
 * screen comes back to the foreground. Turning the switch on asks the notification manager to show
 * a notification if its conditions hold. Turning it off cancels the notification and records a
 * statistics event.
 */
package com.daltedex.smartdialer.plugin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.assist.slideframework.FuncBarSecondaryView;
import com.daltedex.smartdialer.v6.fortunewheel.notification.FortuneWheelNotifyAction;
import com.daltedex.smartdialer.v6.fortunewheel.notification.FortuneWheelNotifyManager;
import com.daltedex.smartdialer.widget.TSwitchNew;
import com.light.novel.R;

import java.util.HashMap;

public class FortuneWheelSetting extends TPBaseActivity {
    TSwitchNew mWheelNotifySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.yo, null);
        this.setContentView(view);

        FuncBarSecondaryView secondBar = findViewById(R.id.o7);
        secondBar.findViewById(R.id.oi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWheelNotifySwitch = findViewById(R.id.b9n);
        mWheelNotifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle() runs before the check, so isChecked below reads the state the user just
                // chose.
                mWheelNotifySwitch.toggle();
                if (mWheelNotifySwitch.isChecked()) {
                    PrefUtil.setKey("fortunewheel_setting_switch", true);
                    FortuneWheelNotifyManager.getInst().showNotificationOnCertainConditions();
                } else {
                    PrefUtil.setKey("fortunewheel_setting_switch", false);
                    FortuneWheelNotifyAction.cancelNotification();
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("event", "fortunewheel_close_notification_switch");
                    StatRecorder.record("path_fortune_wheel", args);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing key reads as true, so the switch shows on until the user first turns it off.
        boolean switchSetting = PrefUtil.getKeyBoolean("fortunewheel_setting_switch", true);
        mWheelNotifySwitch.setChecked(switchSetting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
