package com.daltedex.smartdialer.nearby.holder;

import android.view.View;

/** A list row that follows its page's life: the page calls these as it resumes, pauses and ends. */
public abstract class HolderBaseRecycler<T> extends HolderBase<T> {

    public HolderBaseRecycler(View itemView) {
        super(itemView);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
