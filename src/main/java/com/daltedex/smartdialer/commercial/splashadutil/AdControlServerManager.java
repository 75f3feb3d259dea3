package com.daltedex.smartdialer.commercial.splashadutil;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialDataManagerImpl;
import com.daltedex.smartdialer.commercial.AdsConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The splash ads the control server names for each splash slot (tu), in its order, kept on the
 * device until the next answer; startCacheSplashCSData asks for them.
 */
public class AdControlServerManager {
    private static final String TAG = "AdControlServerManager";
    private static final String PREF_SPLASH_INFO = "splash_cs_info_";
    private static final int[] SPLASH_TUS = {AdsConstant.TYPE_STARTUP_ADS, AdsConstant.TYPE_SWITCH_SPLASH};
    private static final AdControlServerManager sInstance = new AdControlServerManager();

    /** One splash ad: its platform and placement. */
    public static class SplashInfo {
        public int mPlartformID;
        public String mPlacementID;

        public SplashInfo(int platformId, String placementId) {
            mPlartformID = platformId;
            mPlacementID = placementId;
        }

        @Override
        public String toString() {
            return "SplashInfo{" + mPlartformID + ", " + mPlacementID + "}";
        }
    }

    public static AdControlServerManager getInstance() {
        return sInstance;
    }

    /** The slot's splash ads as last answered; empty when none is known. */
    public List<SplashInfo> getSplashInfo(int tu) {
        List<SplashInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(PrefUtil.getKeyString(PREF_SPLASH_INFO + tu, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new SplashInfo(item.getInt("platform"), item.optString("placement")));
            }
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }
        return list;
    }

    /** Asks the control server for every splash slot and keeps its answers. */
    public void startCacheSplashCSData() {
        for (final int tu : SPLASH_TUS) {
            CommercialDataManagerImpl.getControlServerData(tu).subscribe(new Action1<ControlServerData>() {
                @Override
                public void call(ControlServerData data) {
                    dealSplashCSData(tu, data);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    TLog.e(TAG, "startCacheSplashCSData %d: %s", tu, throwable);
                }
            });
        }
    }

    /** Keeps the control server's answer for the slot: its entries with a placement, in order. */
    public void dealSplashCSData(int tu, ControlServerData data) {
        JSONArray array = new JSONArray();
        if (data != null && data.dataId != null) {
            for (ControlServerData.DataId id : data.dataId) {
                if (id.placementId == null || id.placementId.isEmpty()) {
                    continue;
                }
                try {
                    array.put(new JSONObject().put("platform", id.adPlatformId).put("placement", id.placementId));
                } catch (JSONException e) {
                    TLog.printStackTrace(e);
                }
            }
        }
        PrefUtil.setKey(PREF_SPLASH_INFO + tu, array.toString());
    }
}
