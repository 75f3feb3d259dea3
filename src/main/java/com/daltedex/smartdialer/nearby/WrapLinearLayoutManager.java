package com.daltedex.smartdialer.nearby;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.daltedex.base.tplog.TLog;

/**
 * A LinearLayoutManager that survives an adapter whose items changed under a layout pass: the
 * layout is dropped and logged instead of crashing the list.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            TLog.e("WrapLinearLayoutManager", "onLayoutChildren : %s", e);
        }
    }
}
