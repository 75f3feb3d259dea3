package com.daltedex.smartdialer.voiceavtor.util;

/**
 * The keys of a banner ad as the ad layer hands it over.
 */
public class VoiceActorAdManager {
    public static final String mAdId = "ad_id";
    public static final String mKeyImgPath = "img_path";
    public static final String mKeyClkUrl = "clk_url";
}
