/*
 * Lays the banner out like any LinearLayoutManager, but smooth scrolls use a LinearSmoothScroller
 * whose speed comes from MILLIS_PER_INCH and the screen density.
 */
package com.daltedex.andes.chatgroup.chatUIPage.uitools.adbanner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * The ad banner's layout: its pictures side by side, turned slowly from one to the next.
 */
public class AdBannerLayoutManager extends LinearLayoutManager {
    private static final float MILLIS_PER_INCH = 150f;

    public AdBannerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Gives milliseconds per pixel. On a 480 dpi screen, 150 / 480 = 0.3125 ms per
                // pixel, so crossing a 1080-pixel picture takes about 338 ms.
                return MILLIS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
