/*
 * Builds every ad slot id from one runtime prefix plus a fixed offset, so each build whose
 * manifest meta-data supplies its own prefix gets its own ids from the same offsets. The prefix is
 * read when the class initializes, through ManifestMetaInfoUtil and the App context, so that
 * context must be ready before any code first touches these fields.
 */
package com.daltedex.literaturemodule.commercial;

import com.daltedex.literaturemodule.commercial.util.ManifestMetaInfoUtil;
import com.daltedex.literaturemodule.global.App;

/**
 * The values come from a method call, so none of them is a compile-time constant: they can't be
 * switch case labels and aren't inlined into callers. With a prefix of 1000, TYPE_SPLASH_ADS is
 * 1013 and TYPE_WELFARE_REWARD_VIDEO_ADS is 1809.
 */
public class AdsConst {

    //某个工程下, 交叉推广appid前缀
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(App.Companion.getContext());

    //章末退出全屏广告adsid
    public static final int TYPE_FULL_SCREEN_VIDEO_EXIT_ADS = AdsConst.MATRIX_TU_PREFIX + 808;

    //章末原生广告
    public static final int TYPE_CHAPTER_NATIVE_ADS = AdsConst.MATRIX_TU_PREFIX + 9;
    //章末激励视频广告
    public static final int TYPE_CHAPTER_REWARD_VIDEO_ADS = AdsConst.MATRIX_TU_PREFIX + 10;
    //章内原生广告
    public static final int TYPE_READ_NATIVE_ADS = AdsConst.MATRIX_TU_PREFIX + 11;
    //章内原生激励视频广告
    public static final int TYPE_READ_REWARD_VIDEO_ADS = AdsConst.MATRIX_TU_PREFIX + 12;
    //开屏广告
    public static final int TYPE_SPLASH_ADS = AdsConst.MATRIX_TU_PREFIX + 13;
    //阅读器内详情广告
    public static final int TYPE_CHAPTER_DETAIL_ADS = AdsConst.MATRIX_TU_PREFIX + 14;
    //激励视频广告解锁章节
    public static final int TYPE_UNLOCK_REWARD_VIDEO_ADS = AdsConst.MATRIX_TU_PREFIX + 15;
    //全篇激励视频广告解锁章节
    public static final int TYPE_UNLOCK_FULL_SCREEN_VIDEO_ADS = AdsConst.MATRIX_TU_PREFIX + 16;
    //书架广告
    public static final int TYPE_SHELF_NATIVE_ADS = AdsConst.MATRIX_TU_PREFIX + 17;
    //章内互动广告
    public static final int TYPE_READ_INTERACTION_ADS = AdsConst.MATRIX_TU_PREFIX + 19;
    //搜索结果广告
    public static final int TYPE_SEARCH_NATIVE_VIDEO_ADS = AdsConst.MATRIX_TU_PREFIX + 20;
    //章末原生视频广告
    public static final int TYPE_CHAPTER_NATIVE_VIDEO_ADS = AdsConst.MATRIX_TU_PREFIX + 27;
    /**
     * These four follow the same prefix-plus-offset rule; a new offset must differ from every
     * other offset here, or two slots share one id.
     */
    public static final int TYPE_LOTTERY_REWARD_VIDEO_ADS = AdsConst.MATRIX_TU_PREFIX + 28;
    public static final int TYPE_LOTTERY_REWARD_DOUBLE_VIDEO_ADS = AdsConst.MATRIX_TU_PREFIX + 29;
    public static final int TYPE_WELFARE_REWARD_VIDEO_ADS = AdsConst.MATRIX_TU_PREFIX + 809;
    public static final int TYPE_AUTOSIGN_REWARD_VIDEO_ADS = AdsConst.MATRIX_TU_PREFIX + 900;
}
