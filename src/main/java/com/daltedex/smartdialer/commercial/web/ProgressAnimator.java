/*
 * Created only through obtain, which adds a zero-width bar to the parent. setProgress then sizes
 * that bar to a share of the parent's current width and hides it once loading reaches 100.
 */
package com.daltedex.smartdialer.commercial.web;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A thin bar along the top of the page that grows with the load progress and hides when done.
 */
class ProgressAnimator {
    private final View mBar;

    private ProgressAnimator(View bar) {
        mBar = bar;
    }

    static ProgressAnimator obtain(ViewGroup parent, Drawable drawable) {
        View bar = new View(parent.getContext());
        bar.setBackground(drawable);
        // The bar is three density-independent pixels high, so at density 2.0 it is 6 px.
        int height = (int) (3 * parent.getResources().getDisplayMetrics().density);
        parent.addView(bar, new FrameLayout.LayoutParams(0, height, Gravity.TOP));
        return new ProgressAnimator(bar);
    }

    void setProgress(int progress) {
        View parent = (View) mBar.getParent();
        ViewGroup.LayoutParams params = mBar.getLayoutParams();
        // Integer share of the parent width: a 1080 px parent at progress 45 gives 1080*45/100 =
        // 486 px.
        params.width = parent.getWidth() * progress / 100;
        mBar.setLayoutParams(params);
        mBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
