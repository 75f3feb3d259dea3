/*
 * Singleton that fetches the splash ad configuration and saves the chosen platform and placement
 * for the splash screen. fetchStartUpCs runs a ControlServerPresenter for the splash ad type. Its
 * result reaches onRendControlServer, which maps the entries and saves the first open-screen entry
 * to SPUtil. The two getters read those values back, returning 0 and an empty string when nothing
 * is saved. onExposed and isTimeoutFromExposed keep the last exposure time for each ad type in
 * PrefUtil.
 */
package com.daltedex.literaturemodule.commercial.splash;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.interfaces.IControlServerView;
import com.daltedex.dialer.commercial.strategy.presenters.ControlServerPresenter;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.global.SPUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class StartupCommercialManager implements IControlServerView {

    public static final String TAG = "Liter.AD.StartupCommercialManager";

    private static int mSplashTu = AdsConst.TYPE_SPLASH_ADS;
    /**
     * Prefix for the PrefUtil key; the ad type is appended, so type 5 would use the key
     * ads_exposed_time_5.
     */
    private static final String KEY_TIME = "ads_exposed_time_";

    private static StartupCommercialManager sInst;
    private ControlServerPresenter mControlServerPresenter;

    private StartupCommercialManager() {
    }

    /**
     * Creates the single instance on the first call, checking again under the class lock so that
     * concurrent first calls build only one.
     */
    public static StartupCommercialManager getInstance() {
        if (sInst == null) {
            synchronized (StartupCommercialManager.class) {
                if (sInst == null) {
                    sInst = new StartupCommercialManager();
                }
            }
        }
        return sInst;
    }

    public void fetchStartUpCs() {
        TLog.i(TAG, "fetchStartUpCs..");
        // Each call builds a new presenter and replaces the previous reference.
        mControlServerPresenter = new ControlServerPresenter(this);
        mControlServerPresenter.execute(mSplashTu);
    }

    @Override
    public void onRendControlServer(ControlServerData result) {
        TLog.i(TAG, "onRendControlServer..");
        dealSplashAdCS(result);
    }

    /**
     * Stops at the first item whose style is openscreen and whose placement is not empty. If
     * nothing matches, or the data is null, the values saved earlier stay in place. For example,
     * entries (2, banner, p1) and (3, openscreen, p2) save platform 3 and placement p2.
     */
    public void dealSplashAdCS(ControlServerData result) {
        if (result == null) {
            TLog.i(TAG, "dealSplashAdCS data == null");
            return;
        }
        TLog.i(TAG, "splash cs data: " + new Gson().toJson(result));
        List<Item> items = map(result);
        if (items == null) {
            TLog.i(TAG, "dealSplashAdCS items == null");
            return;
        }
        for (Item item : items) {
            if (item == null)  {
                continue;
            }
            if ("openscreen".equals(item.style) && !TextUtils.isEmpty(item.data)) {
                TLog.i(TAG, "start to save platform>>>>>>>>>> : " + item.platform + ", placementId : " + item.data);
                SPUtil.Companion.getInst().putInt("splash_cs_platform_id", item.platform);
                SPUtil.Companion.getInst().putString("splash_cs_placement_id", item.data);
                break;
            }
        }
    }

    /**
     * Returns fixed values, 0 here and null below; the splash activity takes its choice from the
     * saved getters instead.
     */
    @Override
    public int onRendOpenScreenPlartform() {
        return 0;
    }

    @Override
    public String onRendOpenScreenPlaceID() {
        return null;
    }

    public int getSplashPlatformId() {
        return SPUtil.Companion.getInst().getInt("splash_cs_platform_id", 0);
    }

    public String getSplashPlacementId() {
        return SPUtil.Companion.getInst().getString("splash_cs_placement_id", "");
    }

    /**
     * Flattened config entry: data holds the placement id, and map always sets priority to 0.
     */
    private static class Item {
        int platform;
        String style;
        String data;
        int priority;

        public Item(int platform, String style, String data, int priority) {
            this.platform = platform;
            this.style = style;
            this.data = data;
            this.priority = priority;
        }
    }

    /**
     * Copies each non-null dataId entry in order. A null dataId list gives an empty list; only
     * null data gives null.
     */
    private static List<Item> map(ControlServerData data) {
        if (data == null) {
            return null;
        }

        final List<Item> items = new ArrayList<>();
        if (data.dataId != null) {
            for (ControlServerData.DataId item : data.dataId) {
                if (item == null) {
                    continue;
                }
                TLog.i(TAG, "adPlatformId : " + item.adPlatformId + " item.style : " + item.style + " item.placementId : " + item.placementId);
                items.add(new Item(item.adPlatformId, item.style, item.placementId, 0));
            }
        }
        return items;
    }

    public void onExposed(int adType) {
        PrefUtil.setKey(KEY_TIME + adType, System.currentTimeMillis());
    }

    /**
     * True when timeout ms have passed since the last exposure, or when the stored time is not
     * earlier than now. Example: with last 1000 and timeout 500, now 1400 gives false and now 1500
     * gives true. With no stored time, last is 0, so any now at or past timeout returns true.
     */
    public boolean isTimeoutFromExposed(int adType, long timeout) {
        long last = PrefUtil.getKeyLong(KEY_TIME + adType, 0L);
        long now = System.currentTimeMillis();
        return (last >= now || now >= last + timeout);
    }

    public void startCommercialSplashActivity(Context context) {
        // Any failure to start the activity is swallowed, so the caller sees no error and no
        // splash opens.
        try {
            context.startActivity(new Intent(context, StartupCommercialActivity.class));
        } catch (Exception e) {
        }
    }

}
