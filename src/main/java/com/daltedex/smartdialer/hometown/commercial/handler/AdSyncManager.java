/*
 * Holds one process-wide ad for the comment slot and hands it to every registered listener.
 * registerDownload records the listener with its view. If the ad is already held, the listener is
 * told at once; otherwise the first caller starts a single fetch and mLoading blocks further
 * fetches until render runs. render keeps the first returned ad and tells every listener still
 * registered. Exposure and click reports go to AdEventManager under the same slot.
 */
package com.daltedex.smartdialer.hometown.commercial.handler;

import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.adbase.AdNativePresenter;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.smartdialer.hometown.commercial.interfaces.IAdDownloadListener;
import com.daltedex.smartdialer.hometown.commercial.model.AdModel;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The one ad that the comment areas of the tweet pages share: loaded when the first of them
 * appears, handed to each of them as it appears; its showing and taps are reported for its slot.
 */
public class AdSyncManager implements AdNativePresenter.IView {
    private static final String TAG = "AdSyncManager";
    /** The ad slot of the line among a tweet's comments. */
    private static final int TU_COMMENT = 115;
    private static final AdSyncManager sInstance = new AdSyncManager();
    /**
     * Weak keys: a listener that nothing else references drops out of the map even without
     * unRegisterDown.
     */
    private final Map<IAdDownloadListener, View> mListeners = new WeakHashMap<>();
    private AdModel mAdModel;
    /**
     * True from the start of a fetch until render runs; stops later registrations from starting a
     * second request.
     */
    private boolean mLoading;

    public static AdSyncManager getInstance() {
        return sInstance;
    }

    public void registerDownload(View view, IAdDownloadListener listener) {
        mListeners.put(listener, view);
        if (mAdModel != null) {
            listener.onDownloadAD();
        } else if (!mLoading) {
            mLoading = true;
            new AdNativePresenter(view.getContext(), this, TU_COMMENT, 1).fetchIfNeeded();
        }
    }

    public void unRegisterDown(IAdDownloadListener listener) {
        mListeners.remove(listener);
    }

    public AdModel getAdModel() {
        return mAdModel;
    }

    @Override
    public void render(ControlServerData controlServerData, List<AD> ads) {
        // Cleared before the empty check, so after an empty answer the next registration starts a
        // new fetch.
        mLoading = false;
        TLog.i(TAG, "render ads=[%d]", ads == null ? 0 : ads.size());
        if (ads == null || ads.isEmpty()) {
            return;
        }
        mAdModel = new AdModel(TU_COMMENT, ads.get(0));
        // Iterates over a copy, so a listener may unregister inside onDownloadAD without breaking
        // the loop.
        for (IAdDownloadListener listener : mListeners.keySet().toArray(new IAdDownloadListener[0])) {
            listener.onDownloadAD();
        }
    }

    public void onNativeExposed(View view, AD ad) {
        AdEventManager.getInstance().notifyAdExpose(TU_COMMENT, view, ad);
    }

    public void onNativeClicked(View view, AD ad) {
        AdEventManager.getInstance().notifyAdClick(TU_COMMENT, view, ad);
    }
}
