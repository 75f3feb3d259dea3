/*
 * A plain holder for one banner entry: an ad id, the image path to show and the url it opens. The
 * setters make no checks, so any field stays null until it is set.
 */
package com.daltedex.andes.chatgroup.chatUIPage.uitools.adbanner;

/**
 * One picture of the rotating ad banner, with the page it opens.
 */
public class ChatGroupAdModel {
    private String mAdId;
    private String mImgPath;
    private String mUrl;

    public String getAdId() {
        return mAdId;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public String getImgPath() {
        return mImgPath;
    }

    public void setImgPath(String imgPath) {
        mImgPath = imgPath;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "ChatGroupAdModel{adId=" + mAdId + ", imgPath=" + mImgPath + ", url=" + mUrl + "}";
    }
}
