// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.strategy.handler.AdEventManager): not rebuilt.
// Where the app reports that an ad of a slot (tu) was shown or clicked: the ad hears it, and the
// statistics record it. A null ad reports nothing.
package com.daltedex.dialer.commercial.strategy.handler;

import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;

public final class AdEventManager {

    private static final AdEventManager sInstance = new AdEventManager();

    private AdEventManager() {
    }

    public static AdEventManager getInstance() {
        return sInstance;
    }

    public void notifyAdExpose(int tu, View view, AD ad) {
        if (ad == null) {
            return;
        }
        ad.onExposed(view);
        SSPStat.getInst().ed(ad.getPlatform(), tu, 0, 0, ad.getTitle(), ad.getDesc(), ad.getImageUrl());
    }

    public void notifyAdClick(int tu, View view, AD ad) {
        if (ad == null) {
            return;
        }
        ad.onClicked(view);
        SSPStat.getInst().click(ad.getPlatform(), tu, 0);
    }
}
