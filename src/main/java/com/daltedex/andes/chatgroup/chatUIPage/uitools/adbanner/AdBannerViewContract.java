package com.daltedex.andes.chatgroup.chatUIPage.uitools.adbanner;

import java.util.List;

/**
 * A view that shows a rotating ad banner.
 */
public interface AdBannerViewContract {
    void setBannerData(List<ChatGroupAdModel> adImageResList);
}
