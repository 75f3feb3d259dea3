package com.daltedex.literaturemodule.utils;

import android.support.design.widget.AppBarLayout;

/**
 * Tells every offset change of an AppBarLayout as a state: EXPANDED at offset 0, COLLAPSED at the
 * full scroll range, IDLE in between; i is the offset.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        State state;
        if (i == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        onStateChanged(appBarLayout, state, i);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int i);
}
