/*
 * Reads the reading-page ad settings from remote control values and turns them into intervals,
 * counts and on/off switches. Most getters look up one key through
 * CommercialManager.CommercialWrapper, parse it, and return a fixed default when the lookup or the
 * parse throws. The ad-free chapter range is read a different way, through LiteratureManager's
 * callback. getReadingAdInterval and isReadingADOpen both record in the shared static isAdOpen
 * whether the interval value is non-zero.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.literaturemodule.global.LiteratureManager;

import java.util.Random;

public class AdIntervalUtil {
    public static final String TAG = "Liter.AD.AdIntervalUtil";
    /**
     * Set by getReadingAdInterval and isReadingADOpen only when the interval value parses; it
     * stays false until then.
     */
    private static boolean isAdOpen = false;

    //0：无插卡，大于等于1：插卡间隔
    public static int getReadingAdInterval() {
        // Returned unchanged when the lookup or the parse fails, so no random offset is added in
        // that case.
        int interval = 3;
        try {
            interval = Integer.parseInt(CommercialManager.CommercialWrapper.getControlResult("literature_reading_image_ad_interval"));
            isAdOpen = interval != 0;
            // Adds -1, 0 or +1 to the configured interval, so the spacing varies between calls: a
            // value of 3 gives 2, 3 or 4.
            int random = new Random().nextInt(3);
            return (interval + random - 1);
        } catch (Exception e) {
        }
        return interval;
    }

    public static boolean isIntegratedReadAd() {
        try {
            String adType = CommercialManager.CommercialWrapper.getControlResult("literature_reading_ad_type");
            return TextUtils.equals("integrated", adType);
        } catch (Exception e) {
        }
        // Any lookup failure falls back to the integrated type.
        return true;
    }

    public static int getBackAdInterval() {
        try {
            String sInterval = CommercialManager.CommercialWrapper.getControlResult("literature_read_exit_ad_interval");
            return Integer.parseInt(sInterval);
        } catch (Exception e) {
            return 180;
        }
    }

    public static boolean isDirectGotoLogin() {
        try {
            return TextUtils.equals("show", CommercialManager.CommercialWrapper.getControlResult("literature_welfare_center_pageint"));
        } catch (Exception ignore) {
        }
        return false;
    }

    public static int getBackAdCount() {
        try {
            String count = CommercialManager.CommercialWrapper.getControlResult("literature_read_exit_ad_count");
            return Integer.parseInt(count);
        } catch (Exception e) {
            return 9999;
        }
    }

    public static int getRewardVideoInterval() {//分钟
        try {
            String count = CommercialManager.CommercialWrapper.getControlResult("literature_reading_rewarded_videos_duration");
            return Integer.parseInt(count);
        } catch (Exception e) {
            return 15;
        }
    }

    /**
     * 是否开启了穿插广告
     */
    public static boolean isReadingADOpen() {
        try {
            String interval = CommercialManager.CommercialWrapper.getControlResult("literature_reading_image_ad_interval");
            isAdOpen = Integer.parseInt(interval) != 0;
            return Integer.parseInt(interval) != 0;
        } catch (Exception e) {
        }
        // A value that cannot be read or parsed counts as open, and isAdOpen is left as it was.
        return true;
    }

    public static boolean isRewardVideoADOpen() {
        return getRewardVideoInterval() != 0;
    }

    public static int getStartIndexForFree() {
        try {
            return Integer.parseInt(CommercialManager.CommercialWrapper.getControlResult("literature_video_ad_free_start_index"));
        } catch (Exception e) {
        }

        return 10;
    }

    // 视频广告免广告区间
    public static int getRewardVideoUnlockInterval() {
        try {
            String count = CommercialManager.CommercialWrapper.getControlResult("literature_video_ad_lock_interval");
            return Integer.parseInt(count);
        } catch (Exception e) {
            return 20;
        }
    }

    public static boolean isUnlockRewardVideoADOpen() {
        return getRewardVideoUnlockInterval() != 0;
    }

    /**
     * 是否为免广告区间
     */
    public static boolean isThisChapterNoAd(int chapterId, String type) {
        // Chapters up to and including the configured index are ad-free. With an index of 5,
        // chapter 5 gives true and chapter 6 gives false. An index of 0 switches the range off.
        // The type argument is only logged.
        int noAdId = getNoAdChapterIndex();
        Log.i("EzalterUtilTag", "chapterId : " + chapterId + ", noAdIndex : " + noAdId);

        if (noAdId == 0)
            return false;

        boolean isNoAd = chapterId <= noAdId;
        Log.i("EzalterUtilTag", "ad type : " + type + ", isNoAd : " + isNoAd);
        return isNoAd;
    }

    // 获取免广告章节索引，0 表示不免广告
    public static int getNoAdChapterIndex() {
        try {
            String value = LiteratureManager.INSTANCE.getMICallback().getControllerValue("literature_readpage_free_ad");
            Log.e("devuser:mian ad", "-> " + value);
            // Only NumberFormatException is caught, and it also covers a null value, so a missing
            // or non-numeric setting means there is no ad-free range. Other exceptions from the
            // callback propagate.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {

        }
        return 0;
    }
}
