/*
 * Caches control-server data per tu for the interstitial ad types and turns it into platform and
 * placement ids. startCacheData requests data for each tu in AdsConst.TYPE_READ_INTERACTION_ADS on
 * the IO scheduler and stores each reply in a shared map. getControlServerData reads that map as
 * it is. getInterAdCSInfo picks an interstitial entry and saves its ids in PrefUtil, so a later
 * reply without a placement id can reuse them. Neither returns anything for a tu until its reply
 * has arrived.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InterAdControlServerManager {


    /**
     * Maps each tu to the last control data received for it. Only startCacheData writes to it.
     */
    private HashMap<Integer, ControlServerData> mControlServerMap;
    /**
     * Declared volatile for the double-checked locking in getInstance.
     */
    private static volatile InterAdControlServerManager sAdControlServerManager;


    private InterAdControlServerManager() {
        mControlServerMap = new HashMap<>();
    }


    public static InterAdControlServerManager getInstance() {
        if (sAdControlServerManager == null) {
            synchronized (InterAdControlServerManager.class) {
                if (sAdControlServerManager == null) {
                    sAdControlServerManager = new InterAdControlServerManager();
                }
            }
        }
        return sAdControlServerManager;
    }


    /**
     * 获取插卡信息
     */
    public void startCacheData(final CacheCsDataFinish callback) {
        // There is no observeOn, so onNext and the callback run on an IO thread. The callback
        // fires once per reply, including a null one, so with two tus it runs twice. An error ends
        // the stream silently, and the callback is then skipped for every tu not yet handled.
        Observable.from(Arrays.asList(
                AdsConst.TYPE_READ_INTERACTION_ADS))
                .flatMap(new Func1<Integer, Observable<ControllerInfo>>() {
                    @Override
                    public Observable<ControllerInfo> call(Integer now) {
                        return getControllerObservable(now);
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ControllerInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ControllerInfo controllerInfo) {

                        if (controllerInfo != null) {
                            mControlServerMap.put(controllerInfo.mTu, controllerInfo.mControlServerData);
                            TLog.i("InteractionWrapper", "ControlServer开机预取数据——-tu : " + controllerInfo.mTu
                                    + "   " + new Gson().toJson(controllerInfo.mControlServerData));
                        }
                        if (callback != null) {
                            callback.CacheCsFinish();
                        }
                    }
                });
    }


    /**
     * 返回缓存的 ControlServer 数据
     */
    public ControlServerData getControlServerData(int tu) {
        if (!mControlServerMap.containsKey(tu)) {
            return null;
        }
        return mControlServerMap.get(tu);
    }


    /**
     * The prefix plus the tu forms the PrefUtil key, so tu 5 gives inter_platform_prefix_5.
     */
    private static String INTER_PLACEMENT_PREFIX = "inter_placement_prefix_";
    private static String INTER_PLARTFORM_PREFIX = "inter_platform_prefix_";

    public InterInfo getInterAdCSInfo(int tu) {
        if (!mControlServerMap.containsKey(tu)) {
            return null;
        }
        ControlServerData controlServerData = mControlServerMap.get(tu);
        if (controlServerData == null || controlServerData.dataId == null) {
            return null;
        }
        InterInfo interInfo = null;
        // Only interstitial entries with platform id 107 count, and a later match overwrites an
        // earlier one, so the last match wins. A match with a placement id is saved and used. A
        // match without one falls back to the saved ids if a non-zero platform was stored for this
        // tu, and otherwise adds nothing. The result is null when no entry qualifies.
        for (ControlServerData.DataId id : controlServerData.dataId) {
            if (id != null && "interstitial".equals(id.style) && id.adPlatformId == 107) {
                if (id.adPlatformId != 0 && !TextUtils.isEmpty(id.placementId)) {
                    PrefUtil.setKey(INTER_PLARTFORM_PREFIX + tu, id.adPlatformId);
                    PrefUtil.setKey(INTER_PLACEMENT_PREFIX + tu, id.placementId);
                    interInfo = new InterInfo(id.adPlatformId, id.placementId);
                } else if (PrefUtil.getKeyInt(INTER_PLARTFORM_PREFIX + tu, 0) != 0) {
                    interInfo = new InterInfo(PrefUtil.getKeyInt(INTER_PLARTFORM_PREFIX + tu, 0),
                            PrefUtil.getKeyString(INTER_PLACEMENT_PREFIX + tu, ""));
                }
            }
        }
        return interInfo;
    }


    /**
     * Platform and placement ids for one interstitial slot.
     */
    public static class InterInfo {
        public InterInfo(int mPlartformID, String mPlacementID) {
            this.mPlartformID = mPlartformID;
            this.mPlacementID = mPlacementID;
        }

        public int mPlartformID;
        public String mPlacementID;
    }


    /**
     * Called from startCacheData once per reply, on an IO thread.
     */
    public interface CacheCsDataFinish {
        public void CacheCsFinish();
    }

    /**
     * Pairs each reply with its tu, so startCacheData knows which map key to fill.
     */
    private Observable<ControllerInfo> getControllerObservable(final int tu) {
        return ControlServerHttpHelper.getControlServerData(tu)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<ControlServerData, Observable<ControllerInfo>>() {
                    @Override
                    public Observable<ControllerInfo> call(ControlServerData controlServerData) {
                        return Observable.just(new ControllerInfo(tu, controlServerData));
                    }
                });
    }

    public static class ControllerInfo {
        public int mTu;
        public ControlServerData mControlServerData;

        public ControllerInfo(int mTu, ControlServerData mControlServerData) {
            this.mTu = mTu;
            this.mControlServerData = mControlServerData;
        }
    }

}
