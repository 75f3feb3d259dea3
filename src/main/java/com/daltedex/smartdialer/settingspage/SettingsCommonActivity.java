/*
 * Builds the settings page in code: one category with two cells, the fortune-wheel switch and a
 * link to the lock-screen news settings. The switch's state lives only in the preferences under
 * KEY_FORTUNE_WHEEL_SWITCH, defaulting to on. Each tap flips the stored value;
 * showFortuneWheelSwitch then redraws the switch and the on/off text from it, and the cell tells
 * its category that a value changed.
 */
package com.daltedex.smartdialer.settingspage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.plugin.NewsLockScreenSetting;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.widget.TSwitchNew;
import com.light.novel.R;

/**
 * The host's settings page, opened from the left drawer: the fortune-wheel reminder switch (kept
 * in the preferences under the key its notifier reads) and the lock-screen news settings.
 */
public class SettingsCommonActivity extends TPBaseActivity {
    /**
     * Used as both the cell key and the preference key, so the cell is indexed in its category
     * under the same name as the stored flag.
     */
    public static final String KEY_FORTUNE_WHEEL_SWITCH = "fortunewheel_setting_switch";

    private SettingsCommonCell mFortuneWheelCell;
    private TSwitchNew mFortuneWheelSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_common);
        SettingsCommonPage page = (SettingsCommonPage) findViewById(R.id.settings_common_page);
        page.setTitle(getString(R.string.settings_common_title));
        page.setBackState(true);

        // Key "general" and a null title, so the category's title row stays hidden.
        SettingsCommonCategory category = new SettingsCommonCategory(this, "general", null);
        mFortuneWheelCell = new SettingsCommonCell(this);
        mFortuneWheelCell.setCellKey(KEY_FORTUNE_WHEEL_SWITCH);
        mFortuneWheelCell.setPreferenceKey(KEY_FORTUNE_WHEEL_SWITCH);
        mFortuneWheelCell.setMainText(getString(R.string.settings_common_fortune_wheel));
        mFortuneWheelSwitch = new TSwitchNew(this);
        // the switch takes the size it is given, so it sits in a holder of the switch's size
        FrameLayout holder = new FrameLayout(this);
        holder.addView(mFortuneWheelSwitch, new FrameLayout.LayoutParams(DimentionUtil.dp2px(44), DimentionUtil.dp2px(24)));
        mFortuneWheelCell.setRightElement(holder);
        // One listener serves both the cell and the switch, so a tap on either flips the stored
        // flag exactly once. The preference is written first so that the redraw reads the new
        // value; for example, a stored true (or unset) becomes false, and the cell shows off.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setKey(KEY_FORTUNE_WHEEL_SWITCH, !PrefUtil.getKeyBoolean(KEY_FORTUNE_WHEEL_SWITCH, true));
                showFortuneWheelSwitch();
                mFortuneWheelCell.notifyParentValueChanged();
            }
        };
        mFortuneWheelCell.setOnClickListener(toggle);
        mFortuneWheelSwitch.setOnClickListener(toggle);
        category.addCell(mFortuneWheelCell);

        SettingsCommonCell lockScreen = new SettingsCommonCell(this);
        lockScreen.setCellKey("lockscreen");
        lockScreen.setMainText(getString(R.string.settings_common_lock_screen));
        lockScreen.showRightIndicator();
        lockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsCommonActivity.this, NewsLockScreenSetting.class));
            }
        });
        category.addCell(lockScreen);
        lockScreen.setLastCell();
        page.addCategory(category);
        // Draws the saved state once at start; until then the switch has not been set from the
        // preferences.
        showFortuneWheelSwitch();
    }

    /**
     * Reads the flag with a default of true, so an unset preference shows as on.
     */
    private void showFortuneWheelSwitch() {
        boolean on = PrefUtil.getKeyBoolean(KEY_FORTUNE_WHEEL_SWITCH, true);
        mFortuneWheelSwitch.setChecked(on);
        mFortuneWheelCell.setAltText(getString(on ? R.string.settings_common_on : R.string.settings_common_off));
    }
}
