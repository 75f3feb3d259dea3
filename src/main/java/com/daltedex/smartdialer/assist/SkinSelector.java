package com.daltedex.smartdialer.assist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
        ListView list = (ListView) findViewById(R.id.skin_selector_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, skins));
        int current = 0;
        for (int i = 0; i < skins.length; i++) {
            if (skins[i].equals(PrefUtil.getKeyString(KEY_SKIN, skins[0]))) {
                current = i;
            }
        }
        list.setItemChecked(current, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrefUtil.setKey(KEY_SKIN, skins[position]);
            }
        });
    }
}
