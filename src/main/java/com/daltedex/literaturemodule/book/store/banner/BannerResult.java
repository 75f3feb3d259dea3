/*
 * Wraps the banner list found under the banner_info key; the list is null, not empty, when that
 * key is absent.
 */
package com.daltedex.literaturemodule.book.store.banner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BannerResult implements Serializable {
    @SerializedName(value = "banner_info")
    public List<BannerBean> bannerInfo;

    @Override
    public String toString() {
        return "BannerResult{" +
                "bannerInfo=" + bannerInfo +
                '}';
    }
}
