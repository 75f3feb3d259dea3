/*
 * A RelativeLayout that hands each MotionEvent to an optional listener at dispatch time, before
 * normal dispatch to itself and its children. The listener only watches; the event is neither
 * consumed nor altered.
 */
package com.daltedex.smartdialer.hometown.commercial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.daltedex.smartdialer.hometown.commercial.interfaces.ITouchEventListener;

/**
 * An ad row's frame: tells its listener of every touch before its children get it.
 */
public class AdHolderRelayout extends RelativeLayout {
    private ITouchEventListener mTouchEventListener;

    public AdHolderRelayout(Context context) {
        super(context);
    }

    public AdHolderRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEvent(ITouchEventListener listener) {
        mTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTouchEventListener != null) {
            mTouchEventListener.onTouchEventListen(ev);
        }
        // The listener returns nothing, so it cannot block the event; the result still comes from
        // normal dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
