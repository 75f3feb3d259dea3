/*
 * Loads and shows an interstitial ad on a reading screen for one ad slot number (tu), and reports
 * the outcome through an InteractionRendCall. Callers configure the wrapper with setTu and, if
 * they want, setBgViewGroup, then call initView. initView checks the ad switches, looks up the
 * slot's server-side placement info and, for platform id 107, requests the ad through TtPlatform
 * in showTTInteractionAD. The loaded ad is shown at once; its show and dismiss events toggle the
 * themed background view and record stats, while load failures and timeout messages go to
 * onInteractionADError.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;
import com.daltedex.literaturemodule.data.stat.Stat;
import com.daltedex.literaturemodule.utils.ResUtil;

public class InteractionWrapper {

    /**
     * Message code that the handler treats as an ad fetch timeout.
     */
    private static final int MSG_TIMEOUT = 100;

    /**
     * Ad slot number; -1 means unset, and initView refuses to load until setTu has replaced it.
     */
    private int mTu;
    /**
     * Set once the server info cache refresh has finished, so initView retries the lookup at most
     * once instead of looping while the info is still missing.
     */
    private boolean mHasFetched;
    public static final String TAG = "InteractionWrapper";
    private Activity mActivity;
    /**
     * Optional backdrop that is visible only between the ad's show and dismiss events.
     */
    private RelativeLayout mBgView;
    private InterAdControlServerManager.InterInfo mInterCsInfo;
    private InteractionRendCall mInteractionRendCall;
    private ReadTheme mTheme;
    private Handler mHandler;

    @SuppressLint("HandlerLeak")
    public InteractionWrapper(Activity activity) {
        mTu = -1;
        mHasFetched = false;

        mActivity = activity;

        // The no-argument Handler binds to the constructing thread's looper, so the wrapper must
        // be built on a looper thread such as the UI thread; a delivered MSG_TIMEOUT becomes the
        // callback's error path.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TIMEOUT) {
                    TLog.i(TAG, "插屏广告请求超时~~");
                    if (mInteractionRendCall != null) {
                        mInteractionRendCall.onInteractionADError("fetch ad timeout");
                    }
                }
            }
        };
    }

    public InteractionWrapper setTu(int tu) {
        mTu = tu;
        return this;
    }

    /**
     * Hides the backdrop right away so it stays out of sight until the ad reports onAdShow; the
     * theme supplies the colour it is painted with then.
     */
    public InteractionWrapper setBgViewGroup(RelativeLayout bgView, ReadTheme theme) {
        mBgView = bgView;
        if (mBgView != null) {
            mBgView.setVisibility(View.GONE);
        }
        mTheme = theme;
        return this;
    }

    public interface InteractionRendCall {
        void onInteractionADError(String message);

        void onInteractionNativeAD();

        void onInteractionADshow();
    }

    /**
     * Stores the callback first so every later path, including the async retry and the ad
     * listener, reports to it.
     */
    public void initView(InteractionRendCall interAdCall) {

        mInteractionRendCall = interAdCall;
        // Any missing precondition or closed switch sends the caller to its fallback through
        // onInteractionNativeAD rather than to the error path.
        if (mActivity == null || mTu == -1 || !AdsGateUtil.isAdOpen() || !isInteractionAdOpen()) {
            if (mInteractionRendCall != null) {
                TLog.i(TAG, "插屏开关关闭");
                mInteractionRendCall.onInteractionNativeAD();
            }
            return;
        }
        mInterCsInfo = InterAdControlServerManager.getInstance().getInterAdCSInfo(mTu);
        if (mInterCsInfo == null) {
            TLog.i(TAG, "初始化  mInterCsInfo == null mHasFetched: " + mHasFetched);
            // A refresh has already completed and the info is still absent, so the call ends here
            // without any callback.
            if (mHasFetched) {
                return;
            }
            // 可能还没获取到，再次尝试获取
            InterAdControlServerManager.getInstance().startCacheData(new InterAdControlServerManager.CacheCsDataFinish() {
                @Override
                public void CacheCsFinish() {
                    mHasFetched = true;
                    // Re-runs the whole check with the same callback; mHasFetched is already true,
                    // so a second miss stops at the return above.
                    initView(interAdCall);
                }
            });
        } else if (mInterCsInfo.mPlartformID == 107) {
            // Reached only for platform id 107; any other id ends initView without a callback.
            TLog.i(TAG, "初始化  showTTInteractionAD mPlacementID: " + mInterCsInfo.mPlacementID);
            showTTInteractionAD(mInterCsInfo.mPlacementID);
        }
    }

    /**
     * Only the exact control value show enables the interstitial, so null or any other value keeps
     * it off.
     */
    private boolean isInteractionAdOpen() {
        String controlResult = CommercialManager.CommercialWrapper.getControlResult("literature_interaction_show");
        TLog.i(TAG, "初始化  isInteractionAd controlResult: " + controlResult);
        return "show".equals(controlResult);
    }


    private void showTTInteractionAD(String codeId) {
        // Both sides come from DimentionUtil.getFullWidth, so a width of 1080 asks for a 1080 by
        // 1080 image.
        int width = DimentionUtil.getFullWidth();
        int height = width;
        Log.i(TAG, "插屏尺寸 : " + width + ", " + height);
        // Records the request stat before loading, so a request is counted even when the load
        // later fails.
        SSPStat.getInst().request(mInterCsInfo.mPlartformID, mTu, 1, mInterCsInfo.mPlacementID);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();

        ((TtPlatform) Platforms.obtain(107)).getTtAdManager(mActivity)
                .createAdNative(mActivity).loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            // On a load failure the SDK code and message are only logged; the caller gets a fixed
            // error text.
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "异常_插屏 : " + message);
                if (mInteractionRendCall != null) {
                    mInteractionRendCall.onInteractionADError("fetch ttInteractionAd error");
                }
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                Log.i(TAG, "插屏广告返回 type: " + ttInteractionAd.getInteractionType());
                // The listener is attached before showInteractionAd below, so no show or dismiss
                // event can arrive unhandled.
                ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.i(TAG, "插屏广告点击了");
                        SSPStat.getInst().click(107, mTu, 0);
                    }

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "插屏广告展示了");
                        // The backdrop needs both the view and a theme; it is painted with a
                        // drawable built from the theme's background colour.
                        if (mBgView != null && mTheme != null) {
                            mBgView.setVisibility(View.VISIBLE);
                            mBgView.setBackground(ResUtil.INSTANCE.getDrawable(mTheme.getMBackgroundColor()));
                        }
                        if (mInteractionRendCall != null) {
                            mInteractionRendCall.onInteractionADshow();
                        }
                        SSPStat.getInst().ed(107, mTu, 0, 0, "", "", "");
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.i(TAG, "插屏广告消失了");
                        // Dismissal records a close stat and hides the backdrop; the caller's
                        // callback is not notified.
                        Stat.INSTANCE.record("path_ad", "key_ad", "chapter_interaction_ad_close");
                        if (mBgView != null) {
                            mBgView.setVisibility(View.GONE);
                        }
                    }
                });
                ttInteractionAd.showInteractionAd(mActivity);

            }
        });
    }
}
