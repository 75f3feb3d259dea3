package com.daltedex.smartdialer.commercial;

import android.net.Uri;
import android.util.SparseArray;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.voiceavtor.util.VoiceActorAdManager;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The host's own (template, "DaVinci") ads kept on the device for a slot: each slot's cached ad
 * page with its size, fetched from the host's ad server, and the control server's platform order
 * for a slot once known; and the voice chat rooms' (and the video feed's) banner ads.
 */
public class CommercialDataManagerImpl implements CommercialDataManager {
    private static final String TAG = "CommercialDataManagerImpl";
    private static final CommercialDataManagerImpl sInst = new CommercialDataManagerImpl();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .build();
    private final SparseArray<String> mLocalAdsPaths = new SparseArray<>();
    private final SparseArray<int[]> mLocalAdsSizes = new SparseArray<>();
    private final SparseArray<ControlServerData> mControlServerData = new SparseArray<>();

    public static CommercialDataManagerImpl getInst() {
        return sInst;
    }

    public synchronized void setLocalAdsPath(int tu, String path) {
        mLocalAdsPaths.put(tu, path);
    }

    /** The slot's cached ad page, or null when none is cached or its file is gone. */
    public synchronized String getLocalAdsPath(int tu) {
        String path = mLocalAdsPaths.get(tu);
        return path != null && new File(path).isFile() ? path : null;
    }

    /** Whether the slot's cached ad page is still on the device. */
    public boolean checkLocalAds(int tu) {
        return getLocalAdsPath(tu) != null;
    }

    public synchronized int getLocalAdsWidth(int tu) {
        int[] size = mLocalAdsSizes.get(tu);
        return size == null ? 0 : size[0];
    }

    public synchronized int getLocalAdsHeight(int tu) {
        int[] size = mLocalAdsSizes.get(tu);
        return size == null ? 0 : size[1];
    }

    /** Forgets the slot's cached ad once shown, and deletes its file. */
    public synchronized void clearLocalAdsPath(int tu) {
        String path = mLocalAdsPaths.get(tu);
        mLocalAdsPaths.remove(tu);
        mLocalAdsSizes.remove(tu);
        if (path != null) {
            new File(path).delete();
        }
    }

    /** The control server's answer for the slot, or null while none is known. */
    public synchronized ControlServerData getControlServerData(int tu, int scene) {
        return mControlServerData.get(tu);
    }

    public synchronized void setControlServerData(ControlServerData data) {
        mControlServerData.put(data.tu, data);
    }

    /**
     * Asks the host's ad server for the request's ad page and keeps it on the device for the
     * slot; the callback hears on the main thread when it is there. A failed request keeps
     * nothing and tells nobody. path names the usage-record path of the request.
     */
    public void tryCacheAdsFromNetwork(final DaltedexAdRequest request, final ICacheAdsResourceCallback callback,
                                       final String path) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Uri.Builder uri = Uri.parse(Configs.HTTP_TOUCHLIFE_HOST + "/ad/davinci").buildUpon()
                        .appendQueryParameter("_token", WebSearchLocalAssistant.getAuthToken())
                        .appendQueryParameter("path", path);
                for (Map.Entry<String, String> e : request.toQuery().entrySet()) {
                    uri.appendQueryParameter(e.getKey(), e.getValue());
                }
                Request http = new Request.Builder().url(uri.build().toString()).get().build();
                try (Response response = CLIENT.newCall(http).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        TLog.e(TAG, "tryCacheAdsFromNetwork: HTTP %d", response.code());
                        return;
                    }
                    int width = parse(response.header("X-Ad-Width"), request.width);
                    int height = parse(response.header("X-Ad-Height"), request.height);
                    File dir = new File(ModelManager.getContext().getFilesDir(), "local_ads");
                    dir.mkdirs();
                    File file = new File(dir, "davinci_" + request.tu + ".html");
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                    synchronized (CommercialDataManagerImpl.this) {
                        mLocalAdsPaths.put(request.tu, file.getAbsolutePath());
                        mLocalAdsSizes.put(request.tu, new int[]{width, height});
                    }
                } catch (IOException e) {
                    TLog.e(TAG, "tryCacheAdsFromNetwork: %s", e);
                    return;
                }
                if (callback != null) {
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAdsReady();
                        }
                    });
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    private static int parse(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** No ad service is linked: the banners are the ad platform's plain placeholder ads, each with no page to open. */
    public List<HashMap<String, String>> getVoiceChatRoomBanners() {
        List<HashMap<String, String>> banners = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AD ad = TtPlatform.placeholderAd(TPApplication.getAppContext());
            HashMap<String, String> banner = new HashMap<>();
            banner.put(VoiceActorAdManager.mAdId, "banner_" + (i + 1));
            banner.put(VoiceActorAdManager.mKeyImgPath, ad.getImageUrl());
            banner.put(VoiceActorAdManager.mKeyClkUrl, "");
            banners.add(banner);
        }
        return banners;
    }
}
