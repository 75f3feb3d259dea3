package com.daltedex.smartdialer.nearby.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The base of the host's list rows: a view holder that is bound to one item, with an activity and an
 * extra object (an adapter, a listener) where the row needs them, and unbound when it is recycled.
 */
public abstract class HolderBase<T> extends RecyclerView.ViewHolder {
    /** The row's log tag: its own class name. */
    protected final String TAG = getClass().getSimpleName();

    public HolderBase(View itemView) {
        super(itemView);
    }

    public void bindHolder(T data) {
    }

    public void bindHolder(T data, Object extra) {
    }

    public void bindHolder(T data, Object activity, Object extra) {
    }

    public void unbindHolder() {
    }
}
