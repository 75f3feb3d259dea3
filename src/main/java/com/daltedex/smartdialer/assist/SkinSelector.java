/*
 * Lists the skins from the app's string array as radio buttons built in code inside the layout's
 * group. It checks the button whose text matches the stored preference and writes the text of any
 * newly checked button back under KEY_SKIN. The listener is attached after the loop, so the first
 * check does not write the preference again.
 */
package com.daltedex.smartdialer.assist;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPBaseActivity;
import com.light.novel.R;

/**
 * The skin picker: the skins the app ships, the one in use checked; a pick is kept in the
 * preferences.
 */
public class SkinSelector extends TPBaseActivity {
    public static final String KEY_SKIN = "skin_selected";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_selector);
        findViewById(R.id.skin_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String[] skins = getResources().getStringArray(R.array.skin_selector_skins);
        RadioGroup group = (RadioGroup) findViewById(R.id.skin_selector_list);
        // With nothing stored, the first listed skin counts as current; a stored text that matches
        // no entry leaves every button unchecked.
        String current = PrefUtil.getKeyString(KEY_SKIN, skins[0]);
        for (int i = 0; i < skins.length; i++) {
            RadioButton skin = new RadioButton(this);
            // Each button needs its own id, since the group both checks and finds its buttons by
            // id.
            skin.setId(View.generateViewId());
            skin.setText(skins[i]);
            group.addView(skin);
            if (skins[i].equals(current)) {
                group.check(skin.getId());
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PrefUtil.setKey(KEY_SKIN, ((RadioButton) group.findViewById(checkedId)).getText().toString());
            }
        });
    }
}
