package com.daltedex.smartdialer.publicnumber.engine;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The guide points (red dots) that lead to the service accounts' messages: one for each unread
 * message, loaded from the message manager.
 */
public class FuWuHaoGuidePointManager {
    public static final String PREF_GUIDE_POINTS = "fuwuhao_guide_points";
    private static final FuWuHaoGuidePointManager sInst = new FuWuHaoGuidePointManager();

    public static FuWuHaoGuidePointManager getInst() {
        return sInst;
    }

    public void loadFuWuHaoGuidePoints() {
        PrefUtil.setKey(PREF_GUIDE_POINTS, FuWuHaoMessageManager.getInst().getUnreadCount());
    }

    public int getGuidePointCount() {
        return PrefUtil.getKeyInt(PREF_GUIDE_POINTS, 0);
    }
}
