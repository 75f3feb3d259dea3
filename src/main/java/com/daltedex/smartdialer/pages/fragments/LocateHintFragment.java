/*
 * Inflates the locate hint page and wires its two buttons. The settings button starts the system
 * location settings screen. The retry button calls the listener that the owning page hands over
 * through setRetryListener. The listener is kept only in a field, not in the arguments, so it must
 * be set again on any new instance.
 */
package com.daltedex.smartdialer.pages.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.literaturemodule.global.base.BaseFragment;
import com.daltedex.literaturemodule.global.base.page.RetryListener;
import com.light.novel.R;

/**
 * Tells the user the device is not located: one button opens the location settings, the other
 * tries again (the page's RetryListener).
 */
public class LocateHintFragment extends BaseFragment {
    /**
     * Null until setRetryListener is called; while it is null, a tap on retry does nothing.
     */
    private RetryListener mRetryListener;

    /** pageName: the page that shows it (for the log tag). */
    public static LocateHintFragment newInstance(String pageName) {
        LocateHintFragment fragment = new LocateHintFragment();
        // Tag as in the other hint pages: page name, a slash, then this class's simple name.
        fragment.setTAG(pageName + "/" + LocateHintFragment.class.getSimpleName());
        return fragment;
    }

    public void setRetryListener(RetryListener retryListener) {
        mRetryListener = retryListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_locate_hint, container, false);
        view.findViewById(R.id.page_locate_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with startActivity, not for a result, so this fragment learns nothing
                // when the user comes back; the retry button is the way to check again.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        view.findViewById(R.id.page_locate_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap that comes before the owning page has set its listener.
                if (mRetryListener != null) {
                    mRetryListener.retry();
                }
            }
        });
        return view;
    }
}
