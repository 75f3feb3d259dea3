package com.daltedex.smartdialer.feeds.model;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.commercial.ControlServerData;

/**
 * Asks for red-packet ads for a slot (tu) from the platforms the control server names for it, in
 * its order (the host's own DaVinci ads when it names none). Only the host's own ad server is
 * linked: Baidu and GDT requests get no ad.
 */
public class RedpacketControlserverDataManager {
    private static final String TAG = "RedpacketControlserverDataManager";

    public enum AD_PLATFORM {
        DAVINCI, BAIDU, GDT
    }

    private final int mTu;
    private final int mExpid;
    private int mRank;

    public RedpacketControlserverDataManager(int tu, int expid) {
        mTu = tu;
        mExpid = expid;
    }

    public void request(Context context) {
        ControlServerData data = CommercialDataManagerImpl.getInst().getControlServerData(mTu, 0);
        if (data == null || data.dataId == null || data.dataId.length == 0) {
            requestDavinci();
            return;
        }
        for (ControlServerData.DataId id : data.dataId) {
            if (id.adPlatformId == 1) {
                requestDavinci();
            } else {
                TLog.i(TAG, "request: platform %d is not linked, no ad for tu %d", id.adPlatformId, mTu);
            }
        }
    }

    private void requestDavinci() {
        RedpacketAdDataManagerImpl.getInst().downloadRedpacketAdForDavic(mTu, mExpid, mRank++, "s_" + mTu + "_" + mRank, "");
    }
}
