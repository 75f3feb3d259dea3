/*
 * Reads the slot, the bonus object and the bonus text from the intent, then asks
 * RedpacketAdDataManagerImpl for the dialog's whole content view. It picks the ad view when the
 * manager says an ad is needed for the slot, and the normal view otherwise. Both views get the
 * same dismiss listener, which finishes the activity.
 */
package com.daltedex.smartdialer.feeds;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.feedsnews.bean.QueryFeedsBonus;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.feeds.model.RedpacketAdDataManagerImpl;

/**
 * The red packet dialog: the bonus won, with a red-packet ad of the slot when one is cached (else
 * the plain red packet); closes when the user dismisses it.
 */
public class RedpacketAdDialogActivity extends TPBaseActivity {
    public static final String EXTRA_RED_PACKET_BONUS = "EXTRA_RED_PACKET_BONUS";
    public static final String EXTRA_RED_PACKET_TU = "EXTRA_RED_PACKET_TU";
    public static final String EXTRA_RED_PACKET_BONUS_STRING = "EXTRA_RED_PACKET_BONUS_STRING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing slot extra reads as 0, and that 0 is still passed on to the manager.
        int tu = getIntent().getIntExtra(EXTRA_RED_PACKET_TU, 0);
        QueryFeedsBonus bonus = (QueryFeedsBonus) getIntent().getSerializableExtra(EXTRA_RED_PACKET_BONUS);
        String bonusString = getIntent().getStringExtra(EXTRA_RED_PACKET_BONUS_STRING);
        RedpacketAdDataManagerImpl manager = RedpacketAdDataManagerImpl.getInst();
        RedpacketAdDataManagerImpl.OnDismissListener dismiss = new RedpacketAdDataManagerImpl.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        };
        View view = manager.isNeedShowRedpacketAd(tu)
                ? manager.showRedpacketAdView(this, tu, bonus, bonusString, dismiss)
                : manager.showRedpacketAdNormalView(this, tu, bonus, bonusString, dismiss);
        // If the ad view comes back null, the normal view is built instead, so the page does not
        // depend on the ad being available.
        if (view == null) {
            view = manager.showRedpacketAdNormalView(this, tu, bonus, bonusString, dismiss);
        }
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
