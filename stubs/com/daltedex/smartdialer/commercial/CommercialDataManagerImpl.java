// Stand-in for the host's ad data layer (com.daltedex.smartdialer.commercial.CommercialDataManagerImpl):
// not rebuilt. The banner ads of the voice chat rooms (and the video feed's banner): no ad service
// is linked, so they are the ad platform's plain placeholder ads, each with no page to open.
package com.daltedex.smartdialer.commercial;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.voiceavtor.util.VoiceActorAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CommercialDataManagerImpl {
    private static final int BANNER_COUNT = 3;
    private static final CommercialDataManagerImpl sInst = new CommercialDataManagerImpl();

    public static CommercialDataManagerImpl getInst() {
        return sInst;
    }

    public List<HashMap<String, String>> getVoiceChatRoomBanners() {
        List<HashMap<String, String>> banners = new ArrayList<>();
        for (int i = 0; i < BANNER_COUNT; i++) {
            AD ad = TtPlatform.placeholderAd(TPApplication.getAppContext());
            HashMap<String, String> banner = new HashMap<>();
            banner.put(VoiceActorAdManager.mAdId, "banner_" + (i + 1));
            banner.put(VoiceActorAdManager.mKeyImgPath, ad.getImageUrl());
            banner.put(VoiceActorAdManager.mKeyClkUrl, "");
            banners.add(banner);
        }
        return banners;
    }
}
