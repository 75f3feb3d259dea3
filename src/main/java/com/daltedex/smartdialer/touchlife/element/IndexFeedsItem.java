package com.daltedex.smartdialer.touchlife.element;

import com.daltedex.ads.platform.AD;

import java.io.Serializable;

/**
 * One item of the host's news feed: a news link (type 1), or a Baidu (2) or GDT (3) ad, with its
 * title, picture style ("small", "large", "multi", ...) and, for news, its link.
 */
public class IndexFeedsItem implements Serializable {
    public static final int TYPE_NEWS = 1, TYPE_BAIDU_AD = 2, TYPE_GDT_AD = 3;

    private final int mType;
    private String mTitle;
    private String mStyle;
    private String mLink;
    private transient AD mAd;
    private final long mCreateTime = System.currentTimeMillis();

    public IndexFeedsItem(int type) {
        mType = type;
    }

    public IndexFeedsItem(int type, String title, String style, String link, AD ad) {
        mType = type;
        mTitle = title;
        mStyle = style;
        mLink = link;
        mAd = ad;
    }

    public int getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getStyle() {
        return mStyle;
    }

    public String getLink() {
        return mLink;
    }

    public AD getBaiduAdItem() {
        return mType == TYPE_BAIDU_AD ? mAd : null;
    }

    public AD getGdtAdItem() {
        return mType == TYPE_GDT_AD ? mAd : null;
    }

    /** A feed item is good for half an hour; an ad item also needs its ad. */
    public boolean isAvailable() {
        boolean fresh = System.currentTimeMillis() - mCreateTime < 30 * 60 * 1000L;
        return fresh && (mType == TYPE_NEWS || mAd != null);
    }
}
