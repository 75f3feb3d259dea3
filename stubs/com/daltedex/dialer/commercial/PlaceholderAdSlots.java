// Part of the stand-ins for the host's ad layer (no ad service is linked): not rebuilt.
// The ad slots (tu) whose callers draw another kind of ad than the toutiao platform's plain picture
// ad, with the platform and type of the placeholder each is answered with, and for a slot that its
// caller asks the control server about, the placement and style it names. CommercialAdPresenter
// and the control-server stand-ins (CommercialDataManagerImpl, ControlServerHttpHelper) read it; a
// slot not in the table gets the plain picture ad and no control-server entry.
package com.daltedex.dialer.commercial;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.pref.Configs;

import java.util.HashMap;
import java.util.Map;

public final class PlaceholderAdSlots {

    /** The host's own template ads ("DaVinci"). */
    private static final int PLATFORM_DAVINCI = 1;

    private static Map<Integer, Slot> sSlots;

    private static final class Slot {
        final int platform;
        final int type;
        /** The control server's style of the slot's entry; null for a slot not asked of it. */
        final String style;

        Slot(int platform, int type, String style) {
            this.platform = platform;
            this.type = type;
            this.style = style;
        }
    }

    private PlaceholderAdSlots() {
    }

    private static synchronized Slot slot(int tu) {
        if (sSlots == null) {
            sSlots = new HashMap<>();
            // the reader's chapter video ad (CommercialNativeVideoHelper): a toutiao video feed ad
            sSlots.put(AdsConst.TYPE_CHAPTER_NATIVE_VIDEO_ADS, new Slot(TtPlatform.ID, AD.TYPE_VIDEO, null));
            // the search page's video ad (CommercialSearchNativeVideoHelper): a toutiao video feed ad
            sSlots.put(AdsConst.TYPE_SEARCH_NATIVE_VIDEO_ADS, new Slot(TtPlatform.ID, AD.TYPE_VIDEO, null));
            // the novel icon ad (CommercialNovelIconHelper: the manifest's tu prefix + 25): the host's own icon
            sSlots.put(AdsConst.MATRIX_TU_PREFIX + 25, new Slot(PLATFORM_DAVINCI, AD.TYPE_IMAGE, null));
            // the splash slots (SplashWrapper, through AdControlServerManager): a toutiao splash
            sSlots.put(AdsConstant.TYPE_STARTUP_ADS, new Slot(TtPlatform.ID, AD.TYPE_IMAGE, "openscreen"));
            sSlots.put(AdsConstant.TYPE_SWITCH_SPLASH, new Slot(TtPlatform.ID, AD.TYPE_IMAGE, "openscreen"));
        }
        return sSlots.get(tu);
    }

    /** The slot's placeholder ad: a host's own ad has an icon on the host's server. */
    public static AD ad(Context context, int tu) {
        Slot slot = slot(tu);
        if (slot == null) {
            return TtPlatform.placeholderAd(context);
        }
        if (slot.platform == PLATFORM_DAVINCI) {
            return new AD(PLATFORM_DAVINCI, slot.type, "Ad placeholder", "No ad service is linked.", "",
                    Configs.HTTP_TOUCHLIFE_HOST + "/images/ad-icon-" + tu + ".png", false, new CommercialData.AdData());
        }
        return TtPlatform.placeholderAd(context, slot.type);
    }

    /** The control server's answer for the slot: its placeholder's platform and placement, or none. */
    public static ControlServerData controlServerData(int tu) {
        ControlServerData data = new ControlServerData();
        Slot slot = slot(tu);
        if (slot != null && slot.style != null) {
            ControlServerData.DataId id = new ControlServerData.DataId();
            id.adPlatformId = slot.platform;
            id.placementId = "placeholder-" + tu;
            id.style = slot.style;
            data.dataId.add(id);
        }
        return data;
    }
}
