package com.daltedex.smartdialer;

import android.support.v4.app.Fragment;

import com.daltedex.base.tplog.TLog;

/**
 * Base of the host's fragments. A pager that holds several of them calls pageStart when a page
 * comes into view and pageEnd when it leaves.
 */
public class BaseFragment extends Fragment {
    private boolean mPageShown;

    public void pageStart() {
        mPageShown = true;
        TLog.i(getClass().getSimpleName(), "pageStart");
    }

    public void pageEnd() {
        mPageShown = false;
        TLog.i(getClass().getSimpleName(), "pageEnd");
    }

    public boolean isPageShown() {
        return mPageShown;
    }
}
