/*
 * Keeps prefetched native ads per tu in a process-wide singleton. startCache builds an
 * AdNativePresenter on an IO thread through getAdObservable, takes the first ad list it renders,
 * and stores that list on the main thread. Readers then peek at a list with getCacheAD or pop ads
 * from it with getCacheADNoRepeat. getCacheADNoRepeat reports through CacheAdIsEmpty when a list
 * runs dry, so the caller can start another fetch. The map and the current presenter are shared by
 * every call.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.adbase.AdNativePresenter;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.util.CommercialUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class AdsCacheManager {
    private String TAG = "Liter.AD.AdsCacheManager";
    private AdNativePresenter mNativePresenter;

    //按 tu 缓存的广告列表
    private HashMap<Integer, List<AD>> mCacheList;
    private boolean mIsCaching = false;
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile AdsCacheManager sAdsCacheManager;

    private AdsCacheManager() {
        mCacheList = new HashMap<>();
    }


    public static AdsCacheManager getInstance() {
        if (sAdsCacheManager == null) {
            synchronized (AdsCacheManager.class) {
                if (sAdsCacheManager == null) {
                    sAdsCacheManager = new AdsCacheManager();
                }
            }
        }
        return sAdsCacheManager;
    }

    /**
     * 提前加载广告
     */
    public void startCache(Context context, int tu, int adn, final CacheAdState callback) {
        // Does nothing when the ad gate is closed. The callback fires only from onNext, on the
        // main thread, after the first list arrives. An error or an empty completion ends without
        // calling it. An empty list leaves any earlier cached list for tu in place.
        TLog.i("ShelfFragment", "start_caching_" + tu);
        if (!AdsGateUtil.isAdOpen()) {
            return;
        }
        mIsCaching = true;
        Observable.just(tu)
                .flatMap(new Function<Integer, Observable<List<AD>>>() {
                    @Override
                    public Observable<List<AD>> apply(Integer integer) throws Exception {
                        return getAdObservable(context, tu, adn);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AD>>() {
                    private Disposable mDisposable;

                    @Override
                    public void onError(Throwable e) {
                        mIsCaching = false;
                    }

                    @Override
                    public void onComplete() {
                        mIsCaching = false;
                    }

                    @Override
                    public void onNext(List<AD> ads) {
                        TLog.i("ShelfFragment", "load ad successfully ~~~~~");
                        if (!CommercialUtil.isEmpty(ads)) {
                            TLog.i("ShelfFragment", "save ad successfully : " + ads.size());
                            mCacheList.put(tu, ads);
                        } else {
                            TLog.i("ShelfFragment", "load ad list empty ");
                        }
                        mIsCaching = false;
                        // Disposing after the first list drops any later render results. It also
                        // runs the cancellable set in getAdObservable, which clears
                        // mNativePresenter.
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }
                        if (callback != null) {
                            callback.cacheIsFinished();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }
                });

    }

    /**
     * Emits every list the presenter renders and never completes by itself, so subscribers have to
     * dispose to end it. Each subscription replaces mNativePresenter.
     */
    public Observable<List<AD>> getAdObservable(Context context, int tu, int adn) {
        return Observable.create(new ObservableOnSubscribe<List<AD>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AD>> e) throws Exception {
                try {
                    mNativePresenter = new AdNativePresenter(context, new AdNativePresenter.IView() {
                        @Override
                        public void render(ControlServerData controlServerData, List<AD> ads) {
                            e.onNext(ads);
                        }
                    }, tu, adn);
                } catch (Exception ignored) {
                }
                // Captured so that cancelling an older fetch clears the field only if no newer
                // subscription has replaced it.
                final AdNativePresenter presenter = mNativePresenter;
                e.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        if (mNativePresenter == presenter) {
                            mNativePresenter = null;
                        }
                    }
                });
                mNativePresenter.fetchIfNeeded();
            }
        });
    }

    public void putCacheAD(int tu, List<AD> ads) {
        if (mCacheList == null)
            return;
        mCacheList.put(tu, ads);
    }

    /**
     * Returns the stored list object itself, so changes the caller makes show up in the cache.
     */
    public List<AD> getCacheADList(int tu) {
        if (mCacheList == null || !mCacheList.containsKey(tu))
            return null;
        return mCacheList.get(tu);
    }

    /**
     * Peeks at the first ad without removing it. Returns null when tu has no list or an empty one.
     */
    public AD getCacheAD(int tu) {
        if (mCacheList == null || !mCacheList.containsKey(tu)) {
            return null;
        } else {
            List<AD> ads = mCacheList.get(tu);
            if (ads != null && ads.size() > 0) {
                return ads.get(0);
            } else {
                return null;
            }
        }
    }

    // 一个时间只获取一个广告
    public AD getCacheADNoRepeat(int tu, CacheAdIsEmpty callback) {
        // Pops the head ad. With a list [A, B], the first call returns A. The second returns B and
        // calls needToFetchAd, because the list is now empty. A third call returns null and calls
        // it again. When tu has no entry at all, the method returns null without calling back.
        if (mCacheList == null || !mCacheList.containsKey(tu)) {
            return null;
        } else {
            List<AD> ads = mCacheList.get(tu);
            if (ads != null && ads.size() > 0) {
                AD ad = ads.get(0);
                if (ad != null) {
                    TLog.i(TAG, "tu: " + tu + ", ads size: " + ads.size() + ", ad: " + ad.getTitle());
                }
                ads.remove(0);
                if (ads.size() < 1) {
                    TLog.i(TAG, "tu: " + tu + ", callback 11111");

                    if (callback != null)
                        callback.needToFetchAd();
                }
                mCacheList.put(tu, ads);
                return ad;
            } else {
                TLog.i(TAG, "tu: " + tu + ", callback 22222");

                //缓存列表为空，需要重新获取广告
                if (callback != null)
                    callback.needToFetchAd();
                return null;
            }
        }
    }

    /**
     * Drops the list for tu, so later reads return null until tu is cached again.
     */
    public void RemoveCache(int tu) {
        if (!CommercialUtil.isEmpty(mCacheList)) {
            mCacheList.remove(tu);
        }
    }

    /**
     * Signalled by startCache on the main thread once a fetched list has been handled.
     */
    public interface CacheAdState {
        void cacheIsFinished();
    }

    /**
     * Signalled by getCacheADNoRepeat, on the caller's thread, when tu's list is used up.
     */
    public interface CacheAdIsEmpty {
        void needToFetchAd();
    }
}
