package com.daltedex.smartdialer.v6.fortunewheel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The layout over a splash ad: while intercepting is on, its children (the ad) get no touches.
 */
public class MyAdIntercepRelayout extends RelativeLayout {
    private boolean mIntercept;

    public MyAdIntercepRelayout(Context context) {
        super(context);
    }

    public MyAdIntercepRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        mIntercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIntercept || super.onInterceptTouchEvent(ev);
    }
}
