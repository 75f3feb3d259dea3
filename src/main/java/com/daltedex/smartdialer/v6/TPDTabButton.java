package com.daltedex.smartdialer.v6;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.light.novel.R;

/**
 * A button of the main tab page's bottom bar: its title, a red dot (a text badge above the title)
 * and a push mark (a plain dot).
 */
public class TPDTabButton extends RelativeLayout {

    public TextView redDot;
    private View mPushMark;

    public TPDTabButton(Context context) {
        this(context, null);
    }

    public TPDTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.tpd_tab_button, this);
        redDot = (TextView) findViewById(R.id.tpd_tab_button_red_dot);
        mPushMark = findViewById(R.id.tpd_tab_button_push);
        setClickable(true);
    }

    public void setHasPush(boolean hasPush) {
        mPushMark.setVisibility(hasPush ? View.VISIBLE : View.GONE);
    }
}
