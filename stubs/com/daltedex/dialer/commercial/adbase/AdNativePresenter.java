// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.adbase.AdNativePresenter): not rebuilt.
// Loads up to `adn` native ads for a slot (tu) and hands them, with the slot's control-server
// answer, to the view on the main thread. No ad service is linked: the ads are plain placeholders
// and the control server's answer is empty.
package com.daltedex.dialer.commercial.adbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.model.ControlServerData;

import java.util.ArrayList;
import java.util.List;

public class AdNativePresenter {

    private final Context mContext;
    private final IView mView;
    private final int mTu;
    private final int mAdn;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AdNativePresenter(Context context, IView view, int tu, int adn) {
        mContext = context;
        mView = view;
        mTu = tu;
        mAdn = adn;
    }

    public void fetchIfNeeded() {
        SSPStat.getInst().request(TtPlatform.ID, mTu, mAdn, "");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<AD> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(mAdn, 1); i++) {
                    ads.add(TtPlatform.placeholderAd(mContext));
                }
                SSPStat.getInst().filled(TtPlatform.ID, mTu, ads.size());
                mView.render(new ControlServerData(), ads);
            }
        });
    }

    public interface IView {
        void render(ControlServerData controlServerData, List<AD> ads);
    }
}
