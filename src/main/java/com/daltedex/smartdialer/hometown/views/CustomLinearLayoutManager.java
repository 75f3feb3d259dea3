package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The liked-users row's layout: a LinearLayoutManager that lets the page scroll it only sideways.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
