/*
 * A ViewPager whose swiping is gated by one flag, which is on by default. When the flag is off,
 * both intercepting and touch handling return false, so the pager ignores drags and leaves them to
 * its children.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The discovery tab's pager; swiping between its pages can be turned off.
 */
public class DiscoveryCustomViewPager extends ViewPager {
    private boolean mCanScroll = true;

    public DiscoveryCustomViewPager(Context context) {
        super(context);
    }

    public DiscoveryCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The check runs before super, so the pager does not track the gesture at all while it is
        // disabled.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
