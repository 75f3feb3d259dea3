/*
 * Base fragment that gives each subclass a log tag, defaulting to the runtime subclass's simple
 * name and replaceable through final accessors.
 */
package com.daltedex.literaturemodule.global.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();

    protected final String getTAG() {
        return TAG;
    }

    protected final void setTAG(String tag) {
        TAG = tag;
    }

    public final void aa() {
        this.getFragmentManager();
    }

}
