package com.daltedex.smartdialer.assist.slideframework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The secondary pages' function bar: a horizontal bar holding the views its layout gives it
 * (the back button and the title).
 */
public class FuncBarSecondaryView extends LinearLayout {
    public FuncBarSecondaryView(Context context) {
        this(context, null);
    }

    public FuncBarSecondaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
