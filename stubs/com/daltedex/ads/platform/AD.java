// Stand-in for the ad platform library's ad (com.daltedex.ads.platform.AD): not rebuilt.
// One loaded ad of a platform: its texts and pictures, the platform SDK's own object (getRaw), and
// the exposure and click it reports back.
package com.daltedex.ads.platform;

import android.view.View;

public class AD {

    /** getType of an ad drawn from a picture; TYPE_VIDEO ads draw a video view. */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private final int mPlatform;
    private final int mType;
    private final String mTitle;
    private final String mDesc;
    private final String mImageUrl;
    private final String mIconUrl;
    private final boolean mIsApp;
    private final Object mRaw;

    public AD(int platform, int type, String title, String desc, String imageUrl, String iconUrl,
              boolean isApp, Object raw) {
        mPlatform = platform;
        mType = type;
        mTitle = title;
        mDesc = desc;
        mImageUrl = imageUrl;
        mIconUrl = iconUrl;
        mIsApp = isApp;
        mRaw = raw;
    }

    public int getPlatform() {
        return mPlatform;
    }

    public int getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    /** True when the ad's click downloads an app. */
    public boolean isApp() {
        return mIsApp;
    }

    public Object getRaw() {
        return mRaw;
    }

    /** Reports that the ad was shown in the view. */
    public void onExposed(View view) {
    }

    /** Reports a click on the ad in the view. */
    public void onClicked(View view) {
    }

    @Override
    public String toString() {
        return "AD{platform=" + mPlatform + ", type=" + mType + ", title=" + mTitle + "}";
    }
}
