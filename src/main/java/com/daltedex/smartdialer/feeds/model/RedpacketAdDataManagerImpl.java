/*
 * Keeps a cache of prepared red-packet ads for each slot and builds the dialog view that shows one
 * of them next to a reward amount. The download paths save images to external storage, or wait for
 * the commercial manager's local ad cache. They then push a RedpacketAdData, newest first, into
 * the slot's AdStore under its platform. isNeedShowRedpacketAd must run before
 * showRedpacketAdView: it pops cached entries in the configured platform order until one has its
 * files, then leaves that entry in a static field that the view builder reads. When nothing is
 * selected, a plain reward view is returned. A separate call saves four server-controlled switches
 * to preferences.
 */
package com.daltedex.smartdialer.feeds.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.daltedex.ads.platform.AD;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.ThreadUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.feedsnews.bean.QueryFeedsBonus;
import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManager;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.commercial.ControlServerData;
import com.daltedex.smartdialer.commercial.DaltedexAdRequest;
import com.daltedex.smartdialer.commercial.WebCommercialView;
import com.daltedex.smartdialer.commercial.ads.AdTag;
import com.daltedex.smartdialer.feeds.RedpacketAdDialogActivity;
import com.daltedex.smartdialer.feedsNew.FindNewsBrowserActivity;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.net.android.DownloadManager;
import com.daltedex.smartdialer.net.android.SingleFileDownloader;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.roicontrol.RoiControlListCell;
import com.daltedex.smartdialer.retrofit.model.roicontrol.RoiControlListResponse;
import com.daltedex.smartdialer.tools.SSPStat;
import com.daltedex.smartdialer.touchlife.TouchLifeManager;
import com.daltedex.smartdialer.touchlife.element.IndexFeedsItem;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.ExternalStorage;
import com.daltedex.smartdialer.utils.FileUtils;
import com.daltedex.smartdialer.utils.NetworkLocalImageUtil;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;
import com.light.novel.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

/**
 * Singleton reached through getInst. Its state is mRedpacketAdDataMaps, the static selected entry
 * and the normal-view listener. No method takes a lock, and the two image-download paths post
 * their store writes to the main looper.
 */
public class RedpacketAdDataManagerImpl {

    /**
     * Created lazily by getInst on the first call and never replaced afterwards.
     */
    private static RedpacketAdDataManagerImpl mInst;

    /**
     * Platform ids that isNeedShowAd understands: 1 selects the DAVINCI entry, 100 the BAIDU list
     * and 101 the GDT list. The same numbers are passed to SSPStat when reporting impressions and
     * clicks for those platforms.
     */
    public static final int[] SUPPORT_PLATFORM_IDS = new int[] {
            1,
            100,
            101
    };
    /**
     * showStyle values. generateType and addDavicAd produce them, and showRedpacketAdView switches
     * on them to pick a layout. Any value not listed here falls through to the banner layout.
     */
    public static final int REDPACKET_TYPE_BANNER = 1;
    public static final int REDPACKET_TYPE_INFORMATIONFLOW = 2;
    public static final int REDPACKET_TYPE_FULLSCREEN = 3;
    public static final int REDPACKET_TYPE_MULTI = 4;
    public static final int REDPACKET_TYPE_MULTI_NO_TXT = 5;


    /**
     * Maps a slot id (tu) to the AdStore of ready ads for that slot. Entries are added by the
     * download callbacks and addDavicAd, and isNeedShowAd consumes them.
     */
    private HashMap<Integer, AdStore> mRedpacketAdDataMaps = new HashMap<>();
    /**
     * Set by the last successful isNeedShowAd and read by showRedpacketAdView, so the two calls
     * must happen in that order. isNeedShowAd resets it to null when the map is non-empty but
     * nothing usable is found; when the map is empty it keeps its old value.
     */
    private static RedpacketAdData mNeedShowRedpacketAdData;

    private static final String TAG = "RedpacketAdDataManagerImpl";
    /**
     * Reward type keys found in the bonus response. getBonusString maps each of them to a display
     * label and maps any other key to an empty string.
     */
    private static final String BONUS_DATA = "TRAFFIC";
    private static final String BONUS_PERMANENT_VOIP = "FOREVER_MINUTES";
    private static final String BONUS_TEMPORARY_VOIP = "TMP_MINUTES";
    private static final String GOLD_COIN = "GOLD_COIN";

    private RedpacketAdDataManagerImpl() {}

    public interface OnDismissListener {
        public void onDismiss();
    }

    /**
     * Per-slot cache that holds one list per ad platform, newest entry first. Each list is capped
     * at MAX_LENGTH, and expired entries are pruned on every put.
     */
    private static class AdStore{
        private static final int MAX_LENGTH = 10;
        private HashMap<RedpacketControlserverDataManager.AD_PLATFORM, List<RedpacketAdData>> data;

        public AdStore() {
            data = new HashMap<>();
        }

        /**
         * Counts platform keys, not ads. A platform whose list has been emptied by get still
         * counts, so a store with one drained list reports 1.
         */
        public int size() {
            return data.size();
        }

        /**
         * Destructive read: pops entries from the head and discards null or expired ones until an
         * available entry is found, so the returned entry leaves the store. Example: the list
         * [expired X, fresh Y, Z] returns Y and leaves [Z]. A missing or drained list returns
         * null.
         */
        public RedpacketAdData get(RedpacketControlserverDataManager.AD_PLATFORM platform) {
            List<RedpacketAdData> list = data.get(platform);
            if (list != null) {
                while (list.size() > 0) {
                    RedpacketAdData item = list.remove(0);
                    if (item != null && item.isAvailable()) return item;
                }
            }
            return null;
        }

        /**
         * Inserts at the head, then trims everything after the head that is null, expired, or at
         * index MAX_LENGTH or beyond; the head itself is never checked. A null adData only creates
         * the list and prunes it.
         */
        public void put(RedpacketControlserverDataManager.AD_PLATFORM platform, RedpacketAdData adData) {
            List<RedpacketAdData> list = data.get(platform);
            if (list == null) {
                list = new LinkedList<>();
                data.put(platform, list);
            }
            if (adData != null) list.add(0, adData);

            // i only advances when an item is kept, because remove(i) shifts the next item into
            // slot i. With 12 fresh entries after insertion, indices 10 and 11 are removed,
            // leaving 10.
            for (int i = 1; i < list.size();) {
                RedpacketAdData item = list.get(i);
                if (i >= MAX_LENGTH || item == null || !item.isAvailable()) list.remove(i);
                else i++;
            }
        }
    }

    /**
     * One ready-to-show ad: its layout style, its size, its local image path or paths or the
     * Davinci ad URL, and the reporting values expid, rank and skey that go to SSPStat.
     */
    public class RedpacketAdData implements Serializable {
        /**
         * Taken from the monotonic clock at construction, so expiry is not affected by wall-clock
         * changes.
         */
        private final long createTime = SystemClock.elapsedRealtime();
        public RedpacketControlserverDataManager.AD_PLATFORM platform;
        public IndexFeedsItem item;
        public String informationText;
        public int showStyle;
        public String buttonStyle;
        public int width;
        public int height;
        /**
         * Local file for single-image ads. Three-image ads set it to an empty string and use
         * mutilImagePathList instead.
         */
        public String imagePath;
        /**
         * Only DAVINCI entries get this value; isNeedShowAd copies it from the commercial
         * manager's local ad path just before selecting the entry.
         */
        public String adUrlPath;
        public List<String> mutilImagePathList;
        public int expid;
        public int rank;
        public String skey;

        /**
         * The age is divided down to whole minutes with integer division before the comparison
         * with 30. So 29 min 59 s gives 29 and is available, while exactly 30 min gives 30 and is
         * not.
         */
        public boolean isAvailable() {
            return ((SystemClock.elapsedRealtime() - createTime) / (60 * 1000)) < 30;
        }

        @Override
        public String toString() {
            return "RedpacketAdData@{" +
                    "platform=" + platform +
                    ", showStyle=" + showStyle +
                    ", buttonStyle=" + buttonStyle +
                    ", imagePath=" + imagePath +
                    ", mutilImagePathList=" + mutilImagePathList +
                    ", adUrlPath=" + adUrlPath +
                    '}';
        }
    }



    /**
     * Returns AdStore.size for the slot, which is the number of platform lists rather than the
     * number of ads; returns 0 when the slot has no store yet.
     */
    public int getAdCount(int tu) {
        AdStore sto = mRedpacketAdDataMaps.get(tu);
        if (sto != null) return sto.size();
        return 0;
    }

    /**
     * Lazy singleton with no locking; the first caller creates the instance.
     */
    public static RedpacketAdDataManagerImpl getInst() {
        if (mInst == null) {
            mInst = new RedpacketAdDataManagerImpl();
        }
        return mInst;
    }

    /**
     * Caches the first three images of a three-image ad. Only when all three are on disk does it
     * add a multi-image entry for the slot. Fetching and decoding run on a background thread, and
     * the store update is posted to the main looper.
     */
    public void downloadBaiduMutilRedpacketAdImg(final List<String> imageUrlList, final int mTu, final IndexFeedsItem mItem, final RedpacketControlserverDataManager.AD_PLATFORM mPlatform, final int mWidth, final int mHeight, final int mExpid, final int mRank, final String mSkey, final String mButtonStyle) {
        ThreadUtil.runInNonUIThread(new Runnable() {
            @Override
            public void run() {
                // Fewer than three URLs means no entry at all. A longer list uses only its first
                // three URLs.
                if(imageUrlList == null || imageUrlList.size() < 3 ){
                    return;
                }
                List<String> needList = new ArrayList<>();
                // i runs from 1 to 3 and reads index i-1, so the first three URLs are used. A null
                // URL gives a null path and is skipped, which later fails the three-file check.
                for(int i = 1 ;i < 4;i++){
                    String url = imageUrlList.get(i - 1);
                    // Files go under img/red_packet/ inside the local_ads directory. toFileName
                    // keeps the name stable for a URL, so an image already on disk is reused
                    // without a download.
                    String filePath = url ==null?null:generateResourceAbsolutePath("img/red_packet/" + toFileName(url));
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            needList.add(filePath);
                        }else {
                            // Blocking network fetch; it runs on the background thread started
                            // above, not on the UI thread.
                            byte[] pic = NetworkLocalImageUtil.getImageFromNetwork(url);
                            if (pic != null) {
                                // Because the bytes are decoded before saving, only data that
                                // forms a valid bitmap is written. Undecodable data leaves no file
                                // and adds no path.
                                Bitmap bit = BitmapFactory.decodeByteArray(
                                        pic, 0, pic.length);
                                if(bit != null){
                                    try {
                                        if(NetworkLocalImageUtil.saveFile(bit, file)) {
                                            needList.add(filePath);
                                        }
                                    } catch (IOException e) {
                                        // A failed save deletes the partial file so that the
                                        // exists() check on a later call does not treat it as
                                        // cached.
                                        file = new File(filePath);
                                        file.delete();
                                    }
                                }
                            }
                        }
                    }
                }

                // All three images must be present; a single missing one drops the whole ad.
                if(needList.size() < 3){
                    return;
                }
                // The three paths are only read by the MULTI and MULTI_NO_TXT layouts, which
                // depend on the style generateType derives from the item.
                int showStyle = generateType(mItem,mPlatform,mWidth,mHeight);
                RedpacketAdData adData = new RedpacketAdData();
                adData.platform = mPlatform;
                adData.informationText = mItem.getTitle();
                adData.showStyle = showStyle;
                adData.width = mWidth;
                adData.height = mHeight;
                // The single-image path is left empty because this entry is displayed from
                // mutilImagePathList.
                adData.imagePath = "";
                adData.item = mItem;
                adData.expid = mExpid;
                adData.rank = mRank;
                adData.skey = mSkey;
                adData.buttonStyle = mButtonStyle;
                adData.mutilImagePathList = needList;
                // The store is written on the main looper, the same thread the ProgressHandler
                // path writes from, so the map and its lists are not changed from this background
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AdStore sto = mRedpacketAdDataMaps.get(mTu);
                        // The first ad for a slot creates its store, and the store is put back
                        // into the map so a new one gets registered.
                        if (sto == null) sto = new AdStore();
                        sto.put(mPlatform, adData);
                        mRedpacketAdDataMaps.put(mTu, sto);
                    }
                });
            }
        });
    }

    public void requestRedpacketAd(Context context, int tu) {
        final int adCountInOnce = 1;
        // Each call creates a fresh RedpacketControlserverDataManager for the slot with 0 as its
        // second argument. adCountInOnce sets how many requests are sent; it is currently one.
        RedpacketControlserverDataManager manager = new RedpacketControlserverDataManager(tu, 0);
        for (int i = 0; i < adCountInOnce; ++i) {
            manager.request(TPApplication.getAppContext());
        }
    }

    /**
     * Single-image counterpart: caches one image under img/redpacket/ and adds the entry once the
     * file exists. A null URL or an unavailable storage directory makes the call do nothing.
     */
    public void downloadRedpacketAdImg(final String url, final int  tu, final IndexFeedsItem item, final RedpacketControlserverDataManager.AD_PLATFORM platform, final int width, final int height, final int expid, final int rank, final String skey, final String buttonStyle){

        final String  filePath = url == null ? null : generateResourceAbsolutePath("img/redpacket/" + toFileName(url));
        if (!TextUtils.isEmpty(filePath)) {
            // Initialises DownloadManager with the model context before any download can start.
            if (!DownloadManager.isInitialized()) {
                DownloadManager.init(ModelManager.getContext());
            }
            // The ProgressHandler is built inside this main-looper runnable. Its implicit
            // no-argument Handler constructor therefore binds it to the main looper, so onFinished
            // runs on that thread whether it is called directly or from a message.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ProgressHandler handler = new ProgressHandler(filePath, tu, item, platform, width, height, expid, rank, skey, buttonStyle);
                    // A file already on disk skips the download and stores the entry immediately.
                    if (new File(filePath).exists()) {
                        handler.onFinished();
                    } else {
                        // The downloader reports back through handler, and only a message whose
                        // what is 200 leads to onFinished.
                        new SingleFileDownloader(url, new File (filePath), 0, handler).download();
                    }
                }
            });

        }
    }


    /**
     * Handler that carries the ad's parameters through an image download and turns them into a
     * stored RedpacketAdData once the file is ready.
     */
    private class ProgressHandler extends Handler {

        private String mPath;
        private int mTu;
        private IndexFeedsItem mItem;
        private RedpacketControlserverDataManager.AD_PLATFORM mPlatform;
        private int mWidth;
        private int mHeight;
        private int mExpid;
        private int mRank;
        private String mSkey;
        private String mButtonStyle;

        public ProgressHandler(String mPath, int mTu, IndexFeedsItem mItem, RedpacketControlserverDataManager.AD_PLATFORM mPlatform, int mWidth, int mHeight, int mExpid, int mRank, String mSkey) {
            this.mPath = mPath;
            this.mTu = mTu;
            this.mItem = mItem;
            this.mPlatform = mPlatform;
            this.mWidth = mWidth;
            this.mHeight = mHeight;
            this.mExpid = mExpid;
            this.mRank = mRank;
            this.mSkey = mSkey;
        }

        public ProgressHandler(String mPath, int mTu, IndexFeedsItem mItem, RedpacketControlserverDataManager.AD_PLATFORM mPlatform, int mWidth, int mHeight, int mExpid, int mRank, String mSkey, String mButtonStyle) {
            this.mPath = mPath;
            this.mTu = mTu;
            this.mItem = mItem;
            this.mPlatform = mPlatform;
            this.mWidth = mWidth;
            this.mHeight = mHeight;
            this.mExpid = mExpid;
            this.mRank = mRank;
            this.mSkey = mSkey;
            this.mButtonStyle = mButtonStyle;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored, so the entry is stored only when the code is 200.
            if (msg.what == 200) {
                onFinished();
            }

        }

        /**
         * Builds the entry the same way as the multi-image path, but with imagePath set to the
         * downloaded file. mItem must not be null, since its title is read.
         */
        private void onFinished() {
            int showStyle = generateType(mItem,mPlatform,mWidth,mHeight);
            RedpacketAdData adData = new RedpacketAdData();
            adData.platform = mPlatform;
            adData.informationText = mItem.getTitle();
            adData.showStyle = showStyle;
            adData.width = mWidth;
            adData.height = mHeight;
            adData.imagePath = mPath;
            adData.item = mItem;
            adData.expid = mExpid;
            adData.rank = mRank;
            adData.skey = mSkey;
            adData.buttonStyle = mButtonStyle;
            AdStore sto = mRedpacketAdDataMaps.get(mTu);
            if (sto == null) sto = new AdStore();
            sto.put(mPlatform, adData);
            mRedpacketAdDataMaps.put(mTu, sto);
        }
    }

    /**
     * 将文件路径转换成文件名的时候调用
     */
    private String toFileName(String url) {
        // The name is the MD5 digest read as a signed BigInteger, made non-negative with abs and
        // written in base 36, followed by '-' and the hex form of String.hashCode. For the tail,
        // "a".hashCode() is 97, so the name ends in -61. If MD5 is unavailable, only the hash part
        // remains.
        String fileName = "";
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            md.update(url.getBytes());
            byte[] decryptBytes = md.digest();
            fileName = new BigInteger(decryptBytes).abs().toString(36);
        } catch (NoSuchAlgorithmException e) {
            // fileName is initialized to ""
        }
        return fileName + "-" + Integer.toHexString(url.hashCode());
    }

    /**
     * Chooses the showStyle. DAVINCI ignores the item style and compares sizes: 640x320 gives
     * BANNER, while 320x640 or a square 300x300 gives FULLSCREEN. Other platforms map the style
     * string: large gives INFORMATIONFLOW, multi gives MULTI and multinotxt gives MULTI_NO_TXT.
     * Every other value, including null, gives BANNER.
     */
    private int generateType(IndexFeedsItem item,RedpacketControlserverDataManager.AD_PLATFORM platform, int width, int height){
        // The style is read before the platform check, so item must be non-null even for DAVINCI.
        String style = item.getStyle();
        if(RedpacketControlserverDataManager.AD_PLATFORM.DAVINCI == platform) {
            if(width > height){
                return REDPACKET_TYPE_BANNER;
            }else{
                return REDPACKET_TYPE_FULLSCREEN;
            }
        }
        if("small".equals(style)){
            return REDPACKET_TYPE_BANNER;
        }else if("large".equals(style)){
            return REDPACKET_TYPE_INFORMATIONFLOW;
        }else if("multi".equals(style)){
            return REDPACKET_TYPE_MULTI;
        }else if("multinotxt".equals(style)){
            return REDPACKET_TYPE_MULTI_NO_TXT;
        }else if("single".equals(style)){
            return REDPACKET_TYPE_BANNER;
        }else if("banner".equals(style)){
            return REDPACKET_TYPE_BANNER;
        }
        return REDPACKET_TYPE_BANNER;
    }

    /**
     * Resolves a relative name inside the external local_ads directory. It returns null when the
     * name is empty or the directory is unavailable, and callers treat that as a reason to skip
     * the ad.
     */
    private String generateResourceAbsolutePath(String fileName) {
        if (StringUtils.isEmpty(fileName)) return null;
        File dir = ExternalStorage.getDirectory("local_ads");
        if (dir == null) return null;
        File file = new File(dir, fileName);
        return file.getAbsolutePath();
    }

    /**
     * Maps a reward type key to its label. Three keys read string resources through ModelManager's
     * context, and GOLD_COIN has a fixed label. Any other key, including null, yields an empty
     * string because each comparison calls equals on the constant.
     */
    private String getBonusString(String adKey){
        Context context = ModelManager.getContext();
        if (BONUS_DATA.equals(adKey)) {
            return context.getString(R.string.i4);
        } else if (BONUS_PERMANENT_VOIP.equals(adKey)) {
            return context.getString(R.string.i5);
        } else if (BONUS_TEMPORARY_VOIP.equals(adKey)) {
            return context.getString(R.string.i6);
        }else if(GOLD_COIN.equals(adKey)){
            return "金币";
        }
        return "";
    }


    /**
     * Asks the commercial manager to fetch and cache one embedded HTML image ad for the slot,
     * sized to the full screen. When its resources are cached, AdsReadyCallback adds the DAVINCI
     * entry with the reporting values passed in here.
     */
    public void downloadRedpacketAdForDavic(int tu, int expid,int rank, String skey, String buttonStyle) {
        ScreenSizeUtil.ScreenSize size = ScreenSizeUtil.getScreenSize();
        DaltedexAdRequest request = new DaltedexAdRequest.Builder()
                .tu(tu)
                .adType("IMG")
                .number(1)
                .adClass("EMBEDDED")
                .requestType("HTML")
                .width(size.widthPixels)
                .height(size.heightPixels)
                .otherPhone("")
                .callType("")
                .voipType("")
                .ito(0)
                .et(0)
                .contactName("")
                .build();
        CommercialDataManagerImpl.getInst().tryCacheAdsFromNetwork(request, new AdsReadyCallback(tu, expid, rank, skey, buttonStyle), "path_feeds_startup_commercial");
    }

    /**
     * Adds a DAVINCI entry with no image file. Its size comes from the commercial manager's
     * locally cached ad, and isNeedShowAd attaches the content URL later. A width greater than the
     * height gives BANNER, otherwise FULLSCREEN, which matches generateType.
     */
    public void addDavicAd(int tu, int expid, int rank, String skey, String buttonStyle) {
        RedpacketAdData adData = new RedpacketAdData();
        adData.width = CommercialDataManagerImpl.getInst().getLocalAdsWidth(tu);
        adData.height = CommercialDataManagerImpl.getInst().getLocalAdsHeight(tu);
        adData.showStyle = adData.width > adData.height ? REDPACKET_TYPE_BANNER : REDPACKET_TYPE_FULLSCREEN;
        adData.platform = RedpacketControlserverDataManager.AD_PLATFORM.DAVINCI;
        adData.expid = expid;
        adData.rank = rank;
        adData.skey = skey;
        adData.buttonStyle = buttonStyle;
        // The item is built with argument 1; startAdActivity later branches on this item's
        // getType().
        adData.item = new IndexFeedsItem(1);
        TLog.i("Davinci", "GetDavinciAd: width=" + adData.width);
        AdStore sto = mRedpacketAdDataMaps.get(tu);
        if (sto == null) sto = new AdStore();
        sto.put(RedpacketControlserverDataManager.AD_PLATFORM.DAVINCI, adData);
        mRedpacketAdDataMaps.put(tu, sto);
    }

    /**
     * Passes the commercial manager's cache-ready callback on to addDavicAd, carrying the slot and
     * reporting values captured when the request was made.
     */
    private class AdsReadyCallback implements CommercialDataManager.ICacheAdsResourceCallback {
        private int mTu;
        private int mExpid;
        private int mRank;
        private String mSkey;
        private String mButtonStyle;

        public AdsReadyCallback(int tu, int expid, int rank, String skey, String buttonStyle) {
            mTu = tu;
            mExpid = expid;
            mRank = rank;
            mSkey = skey;
            mButtonStyle = buttonStyle;
        }

        @Override
        public void onAdsReady() {
            addDavicAd(mTu, mExpid, mRank, mSkey, mButtonStyle);
        }
    }

    /**
     * 如果红包广告可以展示则返回true
     */
    public boolean isNeedShowRedpacketAd(int tu) {
        // Delegates to isNeedShowAd, which also records the chosen entry for showRedpacketAdView
        // and removes it from the store.
        if (isNeedShowAd(tu)) {
            return true;
        }
        return false;
    }

    /**
     * Selects the entry to show for a slot. Without control-server data ids only the DAVINCI entry
     * is tried; otherwise the configured ids are walked in order. Every AdStore.get removes what
     * it returns, so both the chosen entry and any rejected ones are gone from the store
     * afterwards.
     */
    private boolean isNeedShowAd(int tu) {
        if (mRedpacketAdDataMaps != null && mRedpacketAdDataMaps.size() > 0) {
            AdStore adMap = mRedpacketAdDataMaps.get(tu);
            RedpacketAdData adData;
            String filePath;
            if (adMap != null && adMap.size() > 0) {
                ControlServerData controlServerData = CommercialDataManagerImpl.getInst().getControlServerData(tu, 0);
                // When no platform order is configured, only a DAVINCI entry can be chosen. It
                // also needs the commercial manager's local ad path and a positive width and
                // height.
                if (controlServerData == null || controlServerData.dataId == null || controlServerData.dataId.length <= 0) {
                    adData = adMap.get(RedpacketControlserverDataManager.AD_PLATFORM.DAVINCI);
                    String davinciAdUrlPath = CommercialDataManagerImpl.getInst().getLocalAdsPath(tu);
                    if (adData != null && davinciAdUrlPath != null && adData.width > 0 && adData.height > 0){
                        adData.adUrlPath = davinciAdUrlPath;
                        mNeedShowRedpacketAdData = adData;
                        return true;
                    }
                } else {
                    // platforms are tried in the configured order; unusable cached ads are dropped until a usable one is found
                    for (int i = 0, length = controlServerData.dataId.length; i < length; i++) {
                        int id = controlServerData.dataId[i].adPlatformId;
                        if (id == 100) {
                            // Pops BAIDU entries until one is usable: either three multi-image
                            // files that all exist, or a single image file that exists with a
                            // positive size. Each rejected entry is lost, and an emptied list
                            // moves on to the next configured id.
                            while ((adData = adMap.get(RedpacketControlserverDataManager.AD_PLATFORM.BAIDU)) != null) {
                                // Only the first three paths are checked, which matches the three
                                // files that setThreeImage reads.
                                if (adData.mutilImagePathList != null && adData.mutilImagePathList.size() >= 3 && FileUtils.isFileExists(adData.mutilImagePathList.get(0)) && FileUtils.isFileExists(adData.mutilImagePathList.get(1)) && FileUtils.isFileExists(adData.mutilImagePathList.get(2))) {
                                    mNeedShowRedpacketAdData = adData;
                                    return true;
                                }
                                filePath = adData.imagePath;
                                if (filePath != null && FileUtils.isFileExists(filePath) && adData.width > 0 && adData.height > 0) {
                                    mNeedShowRedpacketAdData = adData;
                                    return true;
                                }
                            }
                        } else if (id == 101) {
                            // GDT entries are only accepted in single-image form, with an existing
                            // file and a positive size.
                            while ((adData = adMap.get(RedpacketControlserverDataManager.AD_PLATFORM.GDT)) != null) {
                                filePath = adData.imagePath;
                                if (filePath != null && FileUtils.isFileExists(filePath) && adData.width > 0 && adData.height > 0) {
                                    mNeedShowRedpacketAdData = adData;
                                    return true;
                                }
                            }
                        } else if (id == 1){
                            // Unlike the BAIDU and GDT branches, this pops just one DAVINCI entry.
                            // If that entry is unusable it is dropped, and the loop goes on to the
                            // next id.
                            adData = adMap.get(RedpacketControlserverDataManager.AD_PLATFORM.DAVINCI);
                            String davinciAdUrlPath = CommercialDataManagerImpl.getInst().getLocalAdsPath(tu);
                            if (adData != null && davinciAdUrlPath != null && adData.width > 0 && adData.height > 0){
                                adData.adUrlPath = davinciAdUrlPath;
                                mNeedShowRedpacketAdData = adData;
                                return true;
                            }
                        }
                    }
                }
            }
            // Reached when the slot's store is missing or empty, or when nothing qualified. The
            // stale selection is cleared so showRedpacketAdView falls back to the normal view.
            mNeedShowRedpacketAdData = null;
            return false;
        }
        return false;
    }

    /**
     * Builds the dialog content for the entry chosen by isNeedShowAd. It picks one of five layouts
     * from the entry's showStyle and sizes each part from the screen width and dimension
     * resources. It also wires clicks to startAdActivity and dismissListener and fills in the
     * reward text. It returns the plain reward view when nothing is selected, and null if banner
     * inflation fails.
     */
    public View showRedpacketAdView(final Context context, final int tu, QueryFeedsBonus bonus, String bonusString, final OnDismissListener dismissListener) {
        // This guard only checks that some slot has ads. The entry itself comes from the static
        // selection, not from this tu's store.
        if (mRedpacketAdDataMaps != null && mRedpacketAdDataMaps.size() > 0) {
            final RedpacketAdData data = mNeedShowRedpacketAdData;
            if (data == null) { return  showRedpacketAdNormalView(context, tu, bonus, bonusString, dismissListener);}
            View layout;
            int height;
            int width;
            int type;
            height =  data.height;
            width = data.width;
            type = data.showStyle;

            //davinci判断，如果avinci广告本地数据不存在，就展示普通对话框
            if (data.platform == RedpacketControlserverDataManager.AD_PLATFORM.DAVINCI &&
                    !CommercialDataManagerImpl.getInst().checkLocalAds(tu)) {
                return showRedpacketAdNormalView(context, tu, bonus, bonusString, dismissListener);
            }
            // Reports an impression for the selected platform. It runs only once the ad's content
            // is set: always for web views, and for images only when a bitmap was decoded. BAIDU
            // and DAVINCI reports include skey, while the GDT call has no skey argument.
            final Runnable impHandler = new Runnable() {
                @Override
                public void run() {
                    if (data.platform == RedpacketControlserverDataManager.AD_PLATFORM.DAVINCI) {
                        SSPStat.getInst().ed(1, tu, data.rank, data.expid, "", "", "", data.skey);
                    } else if (data.platform == RedpacketControlserverDataManager.AD_PLATFORM.BAIDU) {
                        // BAIDU and GDT entries must carry their AD object on the item; its title,
                        // description and image URL go into the report.
                        final AD baiduAd = data.item.getBaiduAdItem();
                        SSPStat.getInst().ed(100, tu, data.rank, data.expid, baiduAd.getTitle(), baiduAd.getDesc(), baiduAd.getImageUrl(), data.skey);
                    } else if (data.platform == RedpacketControlserverDataManager.AD_PLATFORM.GDT) {
                        final AD gdtAd = data.item.getGdtAdItem();
                        SSPStat.getInst().ed(101, tu, data.rank, data.expid, gdtAd.getTitle(), gdtAd.getDesc(), gdtAd.getImageUrl());
                    }
                }
            };
            TLog.i(TAG, "showRedpacketAdView: " + data);
            // showStyle picks the layout; unknown values go to the banner branch through default.
            switch(type) {
                case REDPACKET_TYPE_INFORMATIONFLOW:
                    int contentWidth;
                    // contentWidth is the screen width minus the akj margin, capped at aki. With a
                    // 1080 px screen, akj 60 and aki 900: 1080-60 = 1020 is not below 900, so the
                    // width is 900, and the image gets 900-60 = 840.
                    if (ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.getDimen(R.dimen.akj) < DimentionUtil.getDimen(R.dimen.aki)) {
                        contentWidth = ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.getDimen(R.dimen.akj);
                    } else {
                        contentWidth = DimentionUtil.getDimen(R.dimen.aki);
                    }
                    int imageWidth = contentWidth - DimentionUtil.getDimen(R.dimen.akj);
                    // The image height follows the fixed ak5/akh ratio of the dimension resources,
                    // not the ad's own size. The float cast keeps the fraction until the final
                    // truncation.
                    int imageHeight =(int)( (float) imageWidth * DimentionUtil.getDimen(R.dimen.ak5) / DimentionUtil.getDimen(R.dimen.akh));
                    // Text-area height: ak7 plus four akb units. The multi layouts raise this to
                    // five units once a merged image is shown.
                    int normalHessage = DimentionUtil.getDimen(R.dimen.ak7) + DimentionUtil.getDimen(R.dimen.akb) * 4;
                    // -1 marks a value not yet set; every branch of the button-style switch below
                    // assigns both values.
                    int hessage = -1;
                    int buttonHeight = -1;
                    layout = SkinManager.getInst().inflate(context, R.layout.fu);
                    // A switch on a null String throws NullPointerException, so a missing style
                    // becomes the empty string and lands in default. The change is written into
                    // the shared entry itself.
                    if (data.buttonStyle == null){
                        data.buttonStyle = "";
                    }
                    // buttonStyle decides which of a4x, a4y, a4z and a50 are visible and how tall
                    // the button strip is. The extra height it sets is added to the main
                    // container's height below.
                    switch (data.buttonStyle) {
                        case "view_detail_1":
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4y).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TLog.i("BaiduAd:", "BaiduAdClicked");
                                    startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                                }
                            });
                            // view_detail_1 adds ajk plus aka to the height, and its button height
                            // is the image width scaled by ak6/aki.
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.aka);
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            break;
                        case "view_detail_2":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4z).setVisibility(View.VISIBLE);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) * 2 + DimentionUtil.getDimen(R.dimen.ajl) + DimentionUtil.getDimen(R.dimen.ajh)  ;
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            layout.findViewById(R.id.a4x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TLog.i("BaiduAd:", "BaiduAdClicked");
                                    startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                                }
                            });
                            break;
                        case "view_detail_3":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TLog.i("BaiduAd:", "BaiduAdClicked");
                                    startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                                }
                            });
                            layout.findViewById(R.id.a50).setVisibility(View.VISIBLE);
                            TextView closeTextView = layout.findViewById(R.id.a51);
                            // The control in a51 shows the text "S" drawn with an icon font loaded
                            // from assets. The same setup is repeated in every branch that shows
                            // a50.
                            Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/dialer_icon1.ttf");
                            closeTextView.setText("S");
                            closeTextView.setTypeface(iconFont);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.ajl);
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            break;
                        case "view_detail_4":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.VISIBLE);
                            TextView mTextView = layout.findViewById(R.id.a51);
                            TextView mTextView1 = mTextView;
                            Typeface mIconFont = Typeface.createFromAsset(context.getAssets(), "fonts/dialer_icon1.ttf");
                            mTextView1.setText("S");
                            mTextView.setTypeface(mIconFont);
                            // view_detail_4 hides a4x, a4y and a4z, and sizes the button strip
                            // with ak4 instead of ak6.
                            hessage = DimentionUtil.getDimen(R.dimen.al0) ;
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak4) / DimentionUtil.getDimen(R.dimen.aki));
                            break;
                        // Any other style, including the empty string and view_detail_9, shows
                        // only a4z.
                        default:
                            layout.findViewById(R.id.a4x).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.VISIBLE);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.ajl);
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            break;

                    }

                    // Fixes the image frame a4t to the computed size. Next, the main container a4j
                    // is set to the button-style height plus the image and the text area, centred.
                    // Example: hessage 200, imageHeight 420 and normalHessage 300 give a 920 px
                    // container.
                    FrameLayout.LayoutParams pic = new FrameLayout.LayoutParams(imageWidth,imageHeight);
                    layout.findViewById(R.id.a4t).setLayoutParams(pic);

                    FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(contentWidth, hessage + imageHeight + normalHessage);
                    mainParams.gravity = Gravity.CENTER;
                    layout.findViewById(R.id.a4j).setLayoutParams(mainParams);


                    // a4l is as wide as the image and tall enough for the image plus the text
                    // area.
                    RelativeLayout.LayoutParams infroParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight + normalHessage);
                    infroParams.addRule(RelativeLayout.RIGHT_OF);
                    layout.findViewById(R.id.a4l).setLayoutParams(infroParams);

                    // The button strip a4k spans the full content width along the container's
                    // bottom edge.
                    FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(contentWidth, buttonHeight);
                    buttonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    layout.findViewById(R.id.a4k).setLayoutParams(buttonParams);
                    ImageView imageView = layout.findViewById(R.id.a4v);
                    setImage(data, imageView);

                    // setImage only installs a BitmapDrawable when the file decoded, so this check
                    // ties the impression to the image really being shown.
                    Drawable image = imageView.getDrawable();
                    if (image != null && image instanceof BitmapDrawable) {
                        impHandler.run();
                    }

                    // Tapping the image opens the ad but, unlike in the banner layout, does not
                    // dismiss the dialog.
                    layout.findViewById(R.id.a4v).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TLog.i("BaiduAd:", "BaiduAdClicked");
                            startAdActivity(context,data.item,v, tu, data.rank, data.skey);
                        }
                    });
                    // For view_detail_9, a4z opens the ad. After the switch, a4z is bound to
                    // dismiss for every other style.
                    if("view_detail_9".equals(data.buttonStyle)){
                        layout.findViewById(R.id.a4z).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TLog.i("BaiduAd:", "BaiduAdClicked");
                                startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                            }
                        });
                    }
                    // Reward text comes from the first reward_info entry of the bonus. Without a
                    // bonus, bonusString is split into its digits for the amount and its other
                    // characters for the unit. With neither, the layout's own text stays.
                    if (bonus != null) {
                        ((TextView)layout.findViewById(R.id.a4q)).setText(bonus.getResult().getReward_info().get(0).getAmount());
                        ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
                        ((TextView)layout.findViewById(R.id.a4r)).setText(getBonusString(bonus.getResult().getReward_info().get(0).getReward_type()));
                    } else if (bonusString != null) {
                        ((TextView)layout.findViewById(R.id.a4q)).setText(getStringNum(bonusString));
                        ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
                        ((TextView)layout.findViewById(R.id.a4r)).setText(getStringNotNum(bonusString));
                    }
                    String informationText = data.informationText;
                    // An empty title keeps the layout's default text.
                    if(!TextUtils.isEmpty(informationText)){
                        ((TextView)layout.findViewById(R.id.a56)).setText(informationText);
                    }
                    break;
                // FULLSCREEN shows the ad in a web view that fills most of the screen. Only
                // DAVINCI entries get this style, through generateType or addDavicAd.
                case REDPACKET_TYPE_FULLSCREEN:
                    layout = SkinManager.getInst().inflate(context, R.layout.ft);
                    // webWidth is the screen width minus akk, and the web view is one more akk
                    // narrower. Its height is the available screen height minus the top offset
                    // (ajy + ajz), two akk margins and another ajz. Example: 1800 available, ajy
                    // 100, ajz 50, akk 40 gives 1800-150-80-50 = 1520.
                    int webWidth = ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.getDimen(R.dimen.akk);

                    int webViewWidth = webWidth - DimentionUtil.getDimen(R.dimen.akk);
                    int webTop = DimentionUtil.getDimen(R.dimen.ajy) + DimentionUtil.getDimen(R.dimen.ajz);
                    int webViewHeight = ScreenSizeUtil.getAvailScreenHeight()
                            - webTop - DimentionUtil.getDimen(R.dimen.akk) * 2 - DimentionUtil.getDimen(R.dimen.ajz);

                    FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(webViewWidth, webViewHeight);
                    webViewParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    layout.findViewById(R.id.a54).setLayoutParams(webViewParams);

                    FrameLayout.LayoutParams webViewParams2 = new FrameLayout.LayoutParams(webViewWidth, webViewHeight);
                    webViewParams2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    layout.findViewById(R.id.a55).setLayoutParams(webViewParams2);
                    WebCommercialView webView = layout.findViewById(R.id.a4u);
                    webView.setWebViewHiddenCallBack(null);
                    webView.mIsRedpacketAd = true;
                    // Shows the cached Davinci page at adUrlPath. The impression is reported right
                    // after, without waiting for the page to load.
                    webView.show(data.adUrlPath, null);
                    impHandler.run();
                    webView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAdActivity(context,data.item,v, tu, data.rank, data.skey);
                        }
                    });
                    // Reuses the locals declared in the first case. Here the text area is ajz +
                    // akk, and a4l's height covers the web view, the text area and the top offset.
                    normalHessage = DimentionUtil.getDimen(R.dimen.ajz) + DimentionUtil.getDimen(R.dimen.akk);
                    hessage = webViewHeight + normalHessage + webTop;
                    RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(webViewWidth, hessage);
                    layout.findViewById(R.id.a4l).setLayoutParams(mParams);
                    // The button height is webWidth scaled by ajr/ajs.
                    buttonHeight = (int)((float) webWidth * DimentionUtil.getDimen(R.dimen.ajr) / DimentionUtil.getDimen(R.dimen.ajs));
                    FrameLayout.LayoutParams fullButtonParams = new FrameLayout.LayoutParams(webWidth, buttonHeight);
                    fullButtonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    layout.findViewById(R.id.a4k).setLayoutParams(fullButtonParams);

                    FrameLayout.LayoutParams shadeParams = new FrameLayout.LayoutParams(webViewWidth, webViewHeight + DimentionUtil.getDimen(R.dimen.ajz));
                    shadeParams.gravity = Gravity.CENTER_HORIZONTAL;
                    layout.findViewById(R.id.a53).setLayoutParams(shadeParams);

                    FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textParams.gravity = Gravity.CENTER_HORIZONTAL;
                    textParams.bottomMargin = DimentionUtil.getDimen(R.dimen.akk);
                    layout.findViewById(R.id.a4j).setLayoutParams(textParams);

                    LinearLayout.LayoutParams adFiamParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    adFiamParams.gravity = Gravity.CENTER;
                    layout.findViewById(R.id.a52).setLayoutParams(adFiamParams);

                    if (bonus != null) {
                        ((TextView) layout.findViewById(R.id.a4q)).setText(bonus.getResult().getReward_info().get(0).getAmount());
                        ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
                        ((TextView) layout.findViewById(R.id.a4r)).setText(getBonusString(bonus.getResult().getReward_info().get(0).getReward_type()));
                    } else if (bonusString != null) {
                        ((TextView)layout.findViewById(R.id.a4q)).setText(getStringNum(bonusString));
                        ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
                        ((TextView)layout.findViewById(R.id.a4r)).setText(getStringNotNum(bonusString));
                    }
                    break;
                // MULTI merges three images side by side into one bitmap. When merging succeeds,
                // the preset image height is replaced by one taken from the merged bitmap's aspect
                // ratio.
                case REDPACKET_TYPE_MULTI:
                    if (ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.getDimen(R.dimen.akj) < DimentionUtil.getDimen(R.dimen.aki)) {
                        contentWidth = ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.getDimen(R.dimen.akj);
                    } else {
                        contentWidth = DimentionUtil.getDimen(R.dimen.aki);
                    }
                    imageWidth = contentWidth - DimentionUtil.getDimen(R.dimen.akj);
                    imageHeight =(int)( (float) imageWidth * DimentionUtil.getDimen(R.dimen.ak5) / DimentionUtil.getDimen(R.dimen.akh));
                    normalHessage = DimentionUtil.getDimen(R.dimen.ak7) + DimentionUtil.getDimen(R.dimen.akb) * 4;
                    hessage = -1;
                    buttonHeight = -1;
                    layout = SkinManager.getInst().inflate(context, R.layout.fu);
                    final ImageView multiImage = layout.findViewById(R.id.a4v);
                    multiImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    // setThreeImage returns the merged bitmap's width divided by its height, or 0
                    // when any of the three files cannot be loaded.
                    double ratio = setThreeImage(data,multiImage);
                    // With a ratio of 0, no impression is reported and the preset sizes from above
                    // stay.
                    if(ratio != 0) {
                    impHandler.run();
                    imageWidth =  contentWidth - DimentionUtil.getDimen(R.dimen.akj);
                    // Example: a 1400x200 merged bitmap gives a ratio of 7.0, so an 840 px wide
                    // image becomes 840/7 = 120 px tall.
                    imageHeight =  (int)(imageWidth / ratio);
                    FrameLayout.LayoutParams pic1 = new FrameLayout.LayoutParams(imageWidth,imageHeight);
                    layout.findViewById(R.id.a4t).setLayoutParams(pic1);
                    ViewGroup.LayoutParams vlp = multiImage.getLayoutParams();
                    vlp.height = imageHeight;
                    multiImage.setLayoutParams(vlp);
                    // The text area grows from four to five akb units when the merged image is
                    // shown.
                    normalHessage = DimentionUtil.getDimen(R.dimen.ak7) + DimentionUtil.getDimen(R.dimen.akb) * 5;
                    RelativeLayout.LayoutParams infroParams1 = new RelativeLayout.LayoutParams(imageWidth, imageHeight + normalHessage);
                    infroParams1.addRule(RelativeLayout.RIGHT_OF);
                        layout.findViewById(R.id.a4l).setLayoutParams(infroParams1);
                    }


                    multiImage.setVisibility(View.VISIBLE);
                    multiImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TLog.i("BaiduAd:", "BaiduAdClicked");
                            startAdActivity(context,data.item,v, tu, data.rank, data.skey);
                        }
                    });
                    if (data.buttonStyle == null){
                        data.buttonStyle = "";
                    }
                    // Same button-style table as in the information-flow case. The heights here
                    // use imageWidth, which the ratio branch recomputed to the same value.
                    switch (data.buttonStyle) {
                        case "view_detail_1":
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4y).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TLog.i("BaiduAd:", "BaiduAdClicked");
                                    startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                                }
                            });
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.aka);
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            break;
                        case "view_detail_2":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4z).setVisibility(View.VISIBLE);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) * 2 + DimentionUtil.getDimen(R.dimen.ajl) + DimentionUtil.getDimen(R.dimen.ajh)  ;
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            layout.findViewById(R.id.a4x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TLog.i("BaiduAd:", "BaiduAdClicked");
                                    startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                                }
                            });
                            break;
                        case "view_detail_3":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TLog.i("BaiduAd:", "BaiduAdClicked");
                                    startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                                }
                            });
                            layout.findViewById(R.id.a50).setVisibility(View.VISIBLE);
                            TextView closeTextView = layout.findViewById(R.id.a51);
                            Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/dialer_icon1.ttf");
                            closeTextView.setText("S");
                            closeTextView.setTypeface(iconFont);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.ajl);
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            break;
                        case "view_detail_4":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.VISIBLE);
                            TextView mTextView = layout.findViewById(R.id.a51);
                            TextView mTextView1 = mTextView;
                            Typeface mIconFont = Typeface.createFromAsset(context.getAssets(), "fonts/dialer_icon1.ttf");
                            mTextView1.setText("S");
                            mTextView.setTypeface(mIconFont);
                            hessage = DimentionUtil.getDimen(R.dimen.al0) ;
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak4) / DimentionUtil.getDimen(R.dimen.aki));
                            break;
                        default:
                            layout.findViewById(R.id.a4x).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.VISIBLE);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.ajl);
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            break;
                    }

                    // The container height uses imageHeight, which follows the merged bitmap's
                    // ratio when merging succeeded.
                    FrameLayout.LayoutParams mainParams1 = new FrameLayout.LayoutParams(contentWidth, hessage + imageHeight + normalHessage);
                    mainParams1.gravity = Gravity.CENTER;
                    layout.findViewById(R.id.a4j).setLayoutParams(mainParams1);

                    FrameLayout.LayoutParams buttonParams1 = new FrameLayout.LayoutParams(contentWidth, buttonHeight);
                    buttonParams1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    layout.findViewById(R.id.a4k).setLayoutParams(buttonParams1);
                    layout.findViewById(R.id.a4v).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TLog.i("BaiduAd:", "BaiduAdClicked");
                            startAdActivity(context,data.item,v, tu, data.rank, data.skey);
                        }
                    });
                    if("view_detail_9".equals(data.buttonStyle)){
                        layout.findViewById(R.id.a4z).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TLog.i("BaiduAd:", "BaiduAdClicked");
                                startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                            }
                        });
                    }
                    if (bonus != null) {
                        ((TextView)layout.findViewById(R.id.a4q)).setText(bonus.getResult().getReward_info().get(0).getAmount());
                        ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
                        ((TextView)layout.findViewById(R.id.a4r)).setText(getBonusString(bonus.getResult().getReward_info().get(0).getReward_type()));
                    } else if (bonusString != null) {
                        ((TextView)layout.findViewById(R.id.a4q)).setText(getStringNum(bonusString));
                        ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
                        ((TextView)layout.findViewById(R.id.a4r)).setText(getStringNotNum(bonusString));
                    }
                    String multiInformationText = data.informationText;
                    if(!TextUtils.isEmpty(multiInformationText)){
                        ((TextView)layout.findViewById(R.id.a56)).setText(multiInformationText);
                    }
                    break;
                // MULTI_NO_TXT works like MULTI, except that the title view a56 is hidden at the
                // end.
                case REDPACKET_TYPE_MULTI_NO_TXT:
                    if (ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.getDimen(R.dimen.akj) < DimentionUtil.getDimen(R.dimen.aki)) {
                        contentWidth = ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.getDimen(R.dimen.akj);
                    } else {
                        contentWidth = DimentionUtil.getDimen(R.dimen.aki);
                    }
                    imageWidth = contentWidth - DimentionUtil.getDimen(R.dimen.akj);
                    imageHeight =(int)( (float) imageWidth * DimentionUtil.getDimen(R.dimen.ak5) / DimentionUtil.getDimen(R.dimen.akh));
                    normalHessage = DimentionUtil.getDimen(R.dimen.ak7) + DimentionUtil.getDimen(R.dimen.akb) * 4;
                    hessage = -1;
                    buttonHeight = -1;
                    layout = SkinManager.getInst().inflate(context, R.layout.fu);
                    final ImageView multiImage1 = layout.findViewById(R.id.a4v);
                    multiImage1.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Same ratio rule as in MULTI: 0 keeps the preset height and skips the
                    // impression.
                    double ratio1 = setThreeImage(data,multiImage1);
                    if(ratio1 != 0) {
                        impHandler.run();
                        imageWidth = contentWidth - DimentionUtil.getDimen(R.dimen.akj);
                        imageHeight = (int) (imageWidth / ratio1);
                        FrameLayout.LayoutParams pic1 = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                        layout.findViewById(R.id.a4t).setLayoutParams(pic1);
                        ViewGroup.LayoutParams vlp = multiImage1.getLayoutParams();
                        vlp.height = imageHeight;
                        multiImage1.setLayoutParams(vlp);
                        normalHessage = DimentionUtil.getDimen(R.dimen.ak7) + DimentionUtil.getDimen(R.dimen.akb) * 5;
                        RelativeLayout.LayoutParams infroParams2 = new RelativeLayout.LayoutParams(imageWidth, imageHeight + normalHessage);
                        infroParams2.addRule(RelativeLayout.RIGHT_OF);
                        layout.findViewById(R.id.a4l).setLayoutParams(infroParams2);
                    }


                    multiImage1.setVisibility(View.VISIBLE);
                    multiImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TLog.i("BaiduAd:", "BaiduAdClicked");
                            startAdActivity(context,data.item,v, tu, data.rank, data.skey);
                        }
                    });
                    if (data.buttonStyle == null){
                        data.buttonStyle = "";
                    }
                    switch (data.buttonStyle) {
                        case "view_detail_1":
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4y).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TLog.i("BaiduAd:", "BaiduAdClicked");
                                    startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                                }
                            });
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.aka);
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            break;
                        case "view_detail_2":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4z).setVisibility(View.VISIBLE);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) * 2 + DimentionUtil.getDimen(R.dimen.ajl) + DimentionUtil.getDimen(R.dimen.ajh)  ;
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            layout.findViewById(R.id.a4x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TLog.i("BaiduAd:", "BaiduAdClicked");
                                    startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                                }
                            });
                            break;
                        case "view_detail_3":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TLog.i("BaiduAd:", "BaiduAdClicked");
                                    startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                                }
                            });
                            layout.findViewById(R.id.a50).setVisibility(View.VISIBLE);
                            TextView closeTextView = layout.findViewById(R.id.a51);
                            Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/dialer_icon1.ttf");
                            closeTextView.setText("S");
                            closeTextView.setTypeface(iconFont);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.ajl);
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            break;
                        case "view_detail_4":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.VISIBLE);
                            TextView mTextView = layout.findViewById(R.id.a51);
                            TextView mTextView1 = mTextView;
                            Typeface mIconFont = Typeface.createFromAsset(context.getAssets(), "fonts/dialer_icon1.ttf");
                            mTextView1.setText("S");
                            mTextView.setTypeface(mIconFont);
                            hessage = DimentionUtil.getDimen(R.dimen.al0) ;
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak4) / DimentionUtil.getDimen(R.dimen.aki));
                            break;
                        default:
                            layout.findViewById(R.id.a4x).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.VISIBLE);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.ajl);
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ak6) / DimentionUtil.getDimen(R.dimen.aki));
                            break;
                    }

                    FrameLayout.LayoutParams mainParams1_1 = new FrameLayout.LayoutParams(contentWidth, hessage + imageHeight + normalHessage);
                    mainParams1_1.gravity = Gravity.CENTER;
                    layout.findViewById(R.id.a4j).setLayoutParams(mainParams1_1);

                    FrameLayout.LayoutParams buttonParams1_1 = new FrameLayout.LayoutParams(contentWidth, buttonHeight);
                    buttonParams1_1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    layout.findViewById(R.id.a4k).setLayoutParams(buttonParams1_1);
                    layout.findViewById(R.id.a4v).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TLog.i("BaiduAd:", "BaiduAdClicked");
                            startAdActivity(context,data.item,v, tu, data.rank, data.skey);
                        }
                    });
                    if("view_detail_9".equals(data.buttonStyle)){
                        layout.findViewById(R.id.a4z).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TLog.i("BaiduAd:", "BaiduAdClicked");
                                startAdActivity(context,data.item,view, tu, data.rank, data.skey);

                            }
                        });
                    }
                    if (bonus != null) {
                        ((TextView)layout.findViewById(R.id.a4q)).setText(bonus.getResult().getReward_info().get(0).getAmount());
                        ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
                        ((TextView)layout.findViewById(R.id.a4r)).setText(getBonusString(bonus.getResult().getReward_info().get(0).getReward_type()));
                    } else if (bonusString != null) {
                        ((TextView)layout.findViewById(R.id.a4q)).setText(getStringNum(bonusString));
                        ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
                        ((TextView)layout.findViewById(R.id.a4r)).setText(getStringNotNum(bonusString));
                    }
                    // This style has no title, so a56 is taken out of the layout.
                    layout.findViewById(R.id.a56).setVisibility(View.GONE);
                    break;
                // BANNER and any unlisted style keep the ad's own aspect ratio for the image.
                // DAVINCI banners show their web page instead of a bitmap.
                case REDPACKET_TYPE_BANNER:
                default:
                    // Same width rule as above, but capped at ajp.
                    int maxBannerWidth = DimentionUtil.getDimen(R.dimen.ajp);
                    if (ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.getDimen(R.dimen.akj) < maxBannerWidth) {
                        contentWidth = ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.getDimen(R.dimen.akj);
                    } else {
                        contentWidth = maxBannerWidth;
                    }
                    imageWidth = contentWidth - DimentionUtil.getDimen(R.dimen.akj);
                    // Uses the ad's own proportions: a 640x320 ad in an 840 px wide frame gets
                    // 840*320/640 = 420 px. width is positive for entries that isNeedShowAd
                    // accepted through the single-image checks.
                    imageHeight = (int)((float) imageWidth * height / width);
                    normalHessage = DimentionUtil.getDimen(R.dimen.ajg) + DimentionUtil.getDimen(R.dimen.ajl) * 4;
                    hessage = -1;
                    buttonHeight = -1;
                    // If inflation throws, the method returns null instead of a view, so callers
                    // must handle a null result.
                    try {
                        layout = SkinManager.getInst().inflate(context, R.layout.fs);
                    } catch (Throwable e) {
                        return null;
                    }
                    if (data.buttonStyle == null) data.buttonStyle = "";
                    switch (data.buttonStyle) {
                        case "view_detail_1":
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4y).setVisibility(View.VISIBLE);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.aka);
                            // Banner button heights are scaled by aje/ajp (ajd/ajp for
                            // view_detail_4) instead of the ak6/aki ratio the other layouts use.
                            buttonHeight = (int)((float) imageWidth * DimentionUtil.getDimen(R.dimen.aje) / DimentionUtil.getDimen(R.dimen.ajp));
                            break;
                        case "view_detail_2":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a4z).setVisibility(View.VISIBLE);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) * 2 + DimentionUtil.getDimen(R.dimen.ajl) + DimentionUtil.getDimen(R.dimen.ajh)  ;
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.aje) / DimentionUtil.getDimen(R.dimen.ajp));
                            break;
                        case  "view_detail_3":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.a50).setVisibility(View.VISIBLE);
                            TextView mTextView2 = layout.findViewById(R.id.a51);
                            TextView mTextView3 = mTextView2;
                            Typeface mIconFont2 = Typeface.createFromAsset(context.getAssets(), "fonts/dialer_icon1.ttf");
                            mTextView3.setText("S");
                            mTextView2.setTypeface(mIconFont2);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.ajl);
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.aje) / DimentionUtil.getDimen(R.dimen.ajp));
                            break;
                        case "view_detail_4":
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4x).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.VISIBLE);
                            TextView mTextView = layout.findViewById(R.id.a51);
                            TextView mTextView1 = mTextView;
                            Typeface mIconFont = Typeface.createFromAsset(context.getAssets(), "fonts/dialer_icon1.ttf");
                            mTextView1.setText("S");
                            mTextView.setTypeface(mIconFont);
                            hessage = DimentionUtil.getDimen(R.dimen.al0) ;
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.ajd) / DimentionUtil.getDimen(R.dimen.ajp));
                            break;
                        default:
                            layout.findViewById(R.id.a4x).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4y).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a50).setVisibility(View.GONE);
                            layout.findViewById(R.id.a4z).setVisibility(View.VISIBLE);
                            hessage = DimentionUtil.getDimen(R.dimen.ajk) + DimentionUtil.getDimen(R.dimen.ajl);
                            buttonHeight =(int) ((float) imageWidth * DimentionUtil.getDimen(R.dimen.aje) / DimentionUtil.getDimen(R.dimen.ajp));
                            break;
                    }

                    FrameLayout.LayoutParams pic2 = new FrameLayout.LayoutParams(imageWidth,imageHeight);
                    layout.findViewById(R.id.a4t).setLayoutParams(pic2);

                    FrameLayout.LayoutParams mainParams2 = new FrameLayout.LayoutParams(contentWidth, hessage + imageHeight + normalHessage);
                    mainParams2.gravity = Gravity.CENTER;
                    layout.findViewById(R.id.a4j).setLayoutParams(mainParams2);

                    RelativeLayout.LayoutParams infroParams2 = new RelativeLayout.LayoutParams(imageWidth, imageHeight + normalHessage);
                    infroParams2.addRule(RelativeLayout.RIGHT_OF);
                    layout.findViewById(R.id.a4l).setLayoutParams(infroParams2);

                    FrameLayout.LayoutParams buttonParams2 = new FrameLayout.LayoutParams(contentWidth, buttonHeight);
                    buttonParams2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    layout.findViewById(R.id.a4k).setLayoutParams(buttonParams2);
                    ImageView bannerImageView = layout.findViewById(R.id.a4v);
                    WebCommercialView webCommercialImageView = layout.findViewById(R.id.a4u);
                    View tipCirclePic = layout.findViewById(R.id.a4w);
                    // DAVINCI banners render adUrlPath in the web view and hide both the bitmap
                    // and a4w. The impression is reported without checking that the page loaded.
                    if (data.platform == RedpacketControlserverDataManager.AD_PLATFORM.DAVINCI) {
                        webCommercialImageView.setWebViewHiddenCallBack(null);
                        webCommercialImageView.mIsRedpacketAd = true;
                        webCommercialImageView.show(data.adUrlPath, null);
                        webCommercialImageView.setVisibility(View.VISIBLE);
                        bannerImageView.setVisibility(View.INVISIBLE);
                        tipCirclePic.setVisibility(View.INVISIBLE);
                        impHandler.run();
                    } else {
                        // Other platforms load the image file, and an impression is reported only
                        // if decoding produced a bitmap.
                        setImage(data, bannerImageView);
                        Drawable banner = bannerImageView.getDrawable();
                        if (banner != null && banner instanceof BitmapDrawable){
                            impHandler.run();
                        }
                        bannerImageView.setVisibility(View.VISIBLE);
                        webCommercialImageView.setVisibility(View.INVISIBLE);
                        tipCirclePic.setVisibility(View.VISIBLE);
                    }
                    // In the banner layout every ad click also calls dismissListener, so the
                    // listener must be non-null here.
                    bannerImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TLog.i("BaiduAd:", "BaiduAdClicked");
                            startAdActivity(context,data.item,v, tu, data.rank, data.skey);
                            dismissListener.onDismiss();
                        }
                    });
                    layout.findViewById(R.id.a4x).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // DAVINCI clicks go through the web view's own view_detail rather than
                            // startAdActivity, so no SSPStat click is recorded here for them.
                            if (data.platform == RedpacketControlserverDataManager.AD_PLATFORM.DAVINCI) {
                                webCommercialImageView.view_detail();
                            } else {
                                TLog.i("BaiduAd:", "BaiduAdClicked");
                                startAdActivity(context,data.item,v, tu, data.rank, data.skey);
                            }
                            dismissListener.onDismiss();
                        }
                    });
                    if("view_detail_9".equals(data.buttonStyle)){
                        layout.findViewById(R.id.a4z).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (data.platform == RedpacketControlserverDataManager.AD_PLATFORM.DAVINCI) {
                                    webCommercialImageView.view_detail();
                                } else {
                                    TLog.i("BaiduAd:", "BaiduAdClicked");
                                    startAdActivity(context,data.item,view, tu, data.rank, data.skey);
                                }
                                dismissListener.onDismiss();
                            }
                        });
                    }
                    if (bonus != null) {
                        ((TextView)layout.findViewById(R.id.a4q)).setText(bonus.getResult().getReward_info().get(0).getAmount());
                        ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
                        ((TextView)layout.findViewById(R.id.a4r)).setText(getBonusString(bonus.getResult().getReward_info().get(0).getReward_type()));
                    } else if (bonusString != null) {
                        ((TextView)layout.findViewById(R.id.a4q)).setText(getStringNum(bonusString));
                        ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
                        ((TextView)layout.findViewById(R.id.a4r)).setText(getStringNotNum(bonusString));
                    }
                    break;
                }
                // Runs for every layout after the switch. It tags a4w with the platform id through
                // AdTag: 100 for BAIDU, 101 for GDT, and 0 otherwise, including DAVINCI.
                View axc_tipIcon = layout.findViewById(R.id.a4w);
                if (axc_tipIcon != null) {
                    AdTag tag = new AdTag(axc_tipIcon);
                    int platform = data.platform == RedpacketControlserverDataManager.AD_PLATFORM.BAIDU ? 100 : (data.platform == RedpacketControlserverDataManager.AD_PLATFORM.GDT ? 101 : 0);
                    tag.setPlatform(platform);
                }

                // a50 always dismisses when the layout has it.
                View mCloseButtonPic = layout.findViewById(R.id.a50);
                if(mCloseButtonPic != null){
                    mCloseButtonPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissListener.onDismiss();
                        }
                    });
                }

                // a4z dismisses for every style except view_detail_9, where it was bound to open
                // the ad instead.
                if(!"view_detail_9".equals(data.buttonStyle)){
                    layout.findViewById(R.id.a4z).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissListener.onDismiss();
                        }
                    });
                }

                // The caller must display the returned view; nothing here adds it to a window.
                return layout;
            }
        // Reached when no slot has any cached ad at all.
        return showRedpacketAdNormalView(context, tu, bonus, bonusString, dismissListener);
    }

    /**
     * showRedpacketAdDialogActivity sets it and clearRedpacketShowListener clears it. Only the
     * normal view reports to it.
     */
    private OnNormalRedpacketShowListener mOnNormalRedpacketShowListener;
    public interface OnNormalRedpacketShowListener {
        void onNormalShow();
        void onNormalDismiss();
    }

    /**
     * Builds a reward-only view with no ad. The source line picks one of three strings by slot
     * group, and the reward text follows the same rules as in the ad layouts.
     */
    public View showRedpacketAdNormalView(final Context context, final int tu, QueryFeedsBonus bonus, String bonusString, final OnDismissListener dismissListener) {
        View layout = SkinManager.getInst().inflate(context, R.layout.fv);
        TextView redPocketSourceTextView = layout.findViewById(R.id.a57);
        // Slots are grouped by their AdsConstant type to pick the source line; any slot outside
        // both groups gets the third string.
        if (tu == AdsConstant.TYPE_NEWS_LIST_ADS
                || tu == AdsConstant.TYPE_LOCKSCREEN_LIST_ADS
                || tu == AdsConstant.TYPE_HEADLINE_ATTEND_ADS) {
            redPocketSourceTextView.setText(context.getResources().getString(R.string.adr));
        } else if (tu == AdsConstant.TYPE_WALLET_ADS
                || tu == AdsConstant.TYPE_LANDINGPAGE_ADS
                || tu == AdsConstant.TYPE_LIVING_RED_PACKET) {
            redPocketSourceTextView.setText(context.getResources().getString(R.string.adt));
        } else {
            redPocketSourceTextView.setText(context.getResources().getString(R.string.adp));
        }
        if (bonus != null) {
            ((TextView) layout.findViewById(R.id.a4q)).setText(bonus.getResult().getReward_info().get(0).getAmount());
            ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
            ((TextView) layout.findViewById(R.id.a4r)).setText(getBonusString(bonus.getResult().getReward_info().get(0).getReward_type()));
        } else if (bonusString != null) {
            ((TextView)layout.findViewById(R.id.a4q)).setText(getStringNum(bonusString));
            ((TextView)layout.findViewById(R.id.a4q)).getPaint().setFakeBoldText(true);
            ((TextView)layout.findViewById(R.id.a4r)).setText(getStringNotNum(bonusString));
        }

        // onNormalShow fires as soon as the view is built, before the caller displays it.
        if(mOnNormalRedpacketShowListener != null){
            mOnNormalRedpacketShowListener.onNormalShow();
        }

        layout.findViewById(R.id.a4z).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissListener runs before the listener's onNormalDismiss.
                dismissListener.onDismiss();
                if(mOnNormalRedpacketShowListener != null){
                    mOnNormalRedpacketShowListener.onNormalDismiss();
                }
            }
        });
        return layout;
    }

    /**
     * Dispatches a click by item type. Type 1 opens the link in FindNewsBrowserActivity and
     * reports platform 1; type 3 hands the click to the GDT AD object (101); type 2 hands it to
     * the BAIDU AD object (100). Any other type does nothing. The SSPStat click is recorded before
     * each action.
     */
    private void startAdActivity(Context context, IndexFeedsItem item, View view, int tu, int rank, String mSkey) {
        if (item.getType() == 1) {
            SSPStat.getInst().click(1, tu, rank, mSkey);
            Intent it = new Intent(context, FindNewsBrowserActivity.class);
            // The link passes through TouchLifeManager.parseUrl before it goes into the intent.
            it.putExtra("EXTRA_URL_STRING", TouchLifeManager.parseUrl(item.getLink()));
            it.putExtra("EXTRA_SHOW_TITLE", false);
            it.putExtra("EXTRA_SHOW_BACK_ON_MAIN_PAGE", true);
            it.putExtra("EXTAR_HAS_SHARE", false);
            it.putExtra("extra_from_davinci_click", true);
            it.putExtra("from", "from_feeds_ad");
            context.startActivity(it);
        } else if (item.getType() == 3) {
            SSPStat.getInst().click(101, tu, rank, mSkey);
            final AD gdtAd = item.getGdtAdItem();
            gdtAd.onClicked(view);
        } else if (item.getType() == 2) {
            SSPStat.getInst().click(100, tu, rank, mSkey);
            AD ad = item.getBaiduAdItem();
            ad.onClicked(view);
        }
    }

    /**
     * Loads imagePath into the view and reports exposure to the BAIDU or GDT AD object. A missing
     * path or file, an OutOfMemoryError or a failed decode leaves the view unchanged; callers
     * detect this by checking the drawable.
     */
    private void setImage(RedpacketAdData data, ImageView imageView) {
        if (TextUtils.isEmpty(data.imagePath) || !FileUtils.isFileExists(data.imagePath)) {
            TLog.e(TAG, "setImage -> path: " + data.imagePath);
            return;
        }

        Bitmap bitmap = null;
        try {
            // Decodes at full size with no sampling. An OutOfMemoryError is caught and treated as
            // no image.
            bitmap = BitmapFactory.decodeFile(data.imagePath);
        } catch (OutOfMemoryError e) {
            return;
        }
        if (bitmap != null) {
            imageView.setImageDrawable(new BitmapDrawable(bitmap));
            if (data.platform == RedpacketControlserverDataManager.AD_PLATFORM.BAIDU) {
                AD ad = data.item.getBaiduAdItem();
                ad.onExposed(imageView);
            }else if(data.platform == RedpacketControlserverDataManager.AD_PLATFORM.GDT){
                AD gdtAd = data.item.getGdtAdItem();
                gdtAd.onExposed(imageView);
            }
        } else {
            TLog.e(TAG, "setImage -> bitmap: null");
        }
    }



    /**
     * Merges the first three cached images into one bitmap, sets it on the view and reports
     * exposure. It returns the width divided by the height; 0 signals failure and tells the caller
     * to keep its preset sizes.
     */
    private double setThreeImage(RedpacketAdData data, ImageView imageView) {
        if (data.mutilImagePathList == null || data.mutilImagePathList.size() < 3) {
            TLog.e(TAG, "setThreeImage -> path: " + data.mutilImagePathList);
            return 0;
        }
        Bitmap bitmap = null;
        Bitmap bitmap1 = getLoacalBitmap(data.mutilImagePathList.get(0));
        Bitmap bitmap2 = getLoacalBitmap(data.mutilImagePathList.get(1));
        Bitmap bitmap3 = getLoacalBitmap(data.mutilImagePathList.get(2));
        if (bitmap1 != null && bitmap2 != null && bitmap3 != null) {
            bitmap = toConformBitmap(bitmap1, bitmap2, bitmap3);
        } else {
        TLog.e(TAG, "setThreeImage -> bitmaps: " + (bitmap1 != null) + ", " + (bitmap2 != null) + ", " + (bitmap3 != null));
            return 0;
        }
        if (bitmap != null && bitmap.getHeight() > 0 ) {
            imageView.setImageBitmap(bitmap);
            if (data.platform == RedpacketControlserverDataManager.AD_PLATFORM.BAIDU) {
                AD ad = data.item.getBaiduAdItem();
                ad.onExposed(imageView);
            }else if(data.platform == RedpacketControlserverDataManager.AD_PLATFORM.GDT){
                AD gdtAd = data.item.getGdtAdItem();
                gdtAd.onExposed(imageView);
            }
        } else {
            TLog.e(TAG, "setThreeImage -> bitmap: " + bitmap);
            return 0;
        }

        // Example: a 1400x200 merged bitmap returns 7.0.
        return (double) bitmap.getWidth() / bitmap.getHeight();
    }

    /**
     * Joins bitmaps left to right at the height of the tallest one; shorter ones are scaled up
     * with their aspect ratio kept. Example: 300x100, 400x200 and 300x150 give a height of 200.
     * The first becomes 600 wide and the third 400, so the result is 600+400+400 = 1400 by 200.
     */
    private Bitmap toConformBitmap(Bitmap... bitmaps) {
        if (bitmaps == null || bitmaps.length == 0) return null;
        //获取所有的bitmap的最大高度
        int targetH = 0;
        for (Bitmap bitmap : bitmaps) {
            // Any null input aborts the merge and returns null.
            if (bitmap == null) return null;
            targetH = Math.max(targetH, bitmap.getHeight());
        }

        int sumW = 0;
        for (int i = 0 ; i < bitmaps.length ; i++){
        //根据新的高度，重新绘制一个bitmap
            if(bitmaps[i].getHeight() == targetH) {
                sumW += (bitmaps[i].getWidth());
            } else {
                double W = (double) targetH / bitmaps[i].getHeight();
                // The compound += casts the sum back to int. Because sumW is already an int, this
                // truncates the scaled width the same way as the int cast passed to resizeImage.
                sumW += (bitmaps[i].getWidth() * W);
                // Replacing the array slot makes the drawing loop below use the resized bitmap and
                // its width.
                bitmaps[i] = resizeImage(bitmaps[i],(int) (bitmaps[i].getWidth() * W),targetH);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(sumW, targetH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // dx is the running sum of earlier widths, so each bitmap starts where the previous one
        // ends.
        int dx = 0;
        for(int i = 0 ; i < bitmaps.length ; i++){
            if(i > 0){
                dx += bitmaps[i - 1].getWidth();
            }
            canvas.drawBitmap(bitmaps[i], dx, 0, null);
        }
        return bitmap;
    }

    /*************************************************************************
     * 函数名 : *resizeImage* 功能 : *图片缩放* 参数 : @param drawable @param w @param h @param
     * 返回值类型 : Bitmap
     *************************************************************************/
    public Bitmap resizeImage(Bitmap drawable, int w, int h) {
        int width = drawable.getWidth();
        int height = drawable.getHeight();
        // Scales each axis on its own, so a 300x100 bitmap resized to 600x200 gets factors 2 and
        // 2, while unequal factors would stretch it. The final true argument turns on filtering.
        Matrix matrix = new Matrix();
        // 设置图像需要扩大或者缩小的大小
        matrix.postScale((float) w / width, (float) h / height);
        // 根据矩阵创建一个新的图像
        drawable = Bitmap.createBitmap(drawable, 0, 0, width, height, matrix,
                true);
        return drawable;
    }

    /**
     * 给定图片路径，返回Bitmap
     *
     * @param url
     * @return Bitmap
     */
    public Bitmap getLoacalBitmap(String url) {
        // Returns null when the file cannot be opened; decodeStream also returns null for data
        // that is not an image. The stream is closed in finally on every path.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            return bitmap;
        } catch (FileNotFoundException e) {
            TLog.e(TAG, "getLocalBitmap -> " + e);
            TLog.printStackTrace(e);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    TLog.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Keeps only the ASCII digits of the trimmed string, in order: "50 MB" gives "50" and "1 2x"
     * gives "12". The input must not be null, since trim is called first.
     */
    private String getStringNum(String bonusString) {
        String bonusStr="";
        String string = bonusString.trim();
        if(!StringUtils.isEmpty(string)) {
            for (int i = 0; i < string.length(); i++) {
                if (string.charAt(i) >= '0' && string.charAt(i) <= '9') {
                    bonusStr = bonusStr + string.charAt(i);
                }
            }
        }
        return bonusStr;
    }

    /**
     * Complement of getStringNum: "50 MB" gives " MB", keeping the inner space.
     */
    private String getStringNotNum(String bonusString) {
        String bonusStr="";
        String string = bonusString.trim();
        if(!StringUtils.isEmpty(string)) {
            for (int i = 0; i < string.length(); i++) {
                if (!(string.charAt(i) >= '0' && string.charAt(i) <= '9')) {
                    bonusStr = bonusStr + string.charAt(i);
                }
            }
        }
        return bonusStr;
    }

    /**
     * Stores the normal-view listener on the singleton, then starts RedpacketAdDialogActivity with
     * the bonus, the slot and the bonus string as extras.
     */
    public void showRedpacketAdDialogActivity(final Activity activity, final int tu, final QueryFeedsBonus bonus, final String bonusString, final OnNormalRedpacketShowListener mOnNormalRedpacketShowListener) {
        this.mOnNormalRedpacketShowListener = mOnNormalRedpacketShowListener;
        Intent intent = new Intent(activity, RedpacketAdDialogActivity.class);
        intent.putExtra("EXTRA_RED_PACKET_BONUS", bonus);
        intent.putExtra("EXTRA_RED_PACKET_TU", tu);
        intent.putExtra("EXTRA_RED_PACKET_BONUS_STRING", bonusString);
        activity.startActivity(intent);
    }

    /**
     * Drops the listener stored by showRedpacketAdDialogActivity, so later normal views report to
     * no one.
     */
    public void clearRedpacketShowListener() {
        this.mOnNormalRedpacketShowListener = null;
    }

    /**
     * Fetches the upgrade_show_list control list on the network executor; defer holds back the
     * request until subscription. Errors and empty or non-2000 responses are ignored, so the
     * stored switches keep their previous values.
     */
    public void updateRedpacketSwitch() {
        Observable.defer(new Func0<Observable<RoiControlListResponse>>() {
            @Override
            public Observable<RoiControlListResponse> call() {
                return NetHandler.getInst().roiControlList("upgrade_show_list");
            }
        }).subscribeOn(BackgroundExecutor.network()).subscribe(new Subscriber<RoiControlListResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(RoiControlListResponse response) {
                if (response != null && response.resultCode == 2000
                        && response.result != null) {
                    processResult(response.result.roiControlListCell);
                }
            }
        });
    }

    /**
     * Each preference becomes true only when its field equals 1, and any other value stores false.
     * A null cell writes nothing.
     */
    private void processResult(RoiControlListCell roiControlListCell) {
        if (roiControlListCell != null) {
            PrefUtil.setKey("feeds_bottom_switch",roiControlListCell.feedsBottom == 1 ? true : false);
            PrefUtil.setKey("lockscreen_switch",roiControlListCell.lockscreen == 1 ? true : false);
            PrefUtil.setKey("ots_switch", roiControlListCell.ots == 1 ? true : false);
            PrefUtil.setKey("float_switch",roiControlListCell.floatWindow == 1 ? true : false);
        }

    }
}
