package com.daltedex.smartdialer.commercial.ads;

import android.view.View;
import android.widget.TextView;

/**
 * The small mark on an ad that names where it comes from: the ad platform's name on a text view,
 * nothing (hidden) for the host's own ads (platform 0).
 */
public class AdTag {
    private final View mView;

    public AdTag(View view) {
        mView = view;
    }

    public void setPlatform(int platform) {
        String name = platform == 100 ? "Baidu" : platform == 101 ? "GDT" : null;
        if (mView instanceof TextView) {
            ((TextView) mView).setText(name == null ? "" : name + " AD");
        }
        mView.setContentDescription(name == null ? "AD" : name + " AD");
    }
}
