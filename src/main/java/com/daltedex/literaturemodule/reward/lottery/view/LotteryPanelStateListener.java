package com.daltedex.literaturemodule.reward.lottery.view;

import android.view.View;

/**
 * Follows the lottery panel: the start button was pressed, and the spin has stopped.
 */
public interface LotteryPanelStateListener {

    void onPanelStateStart(View v);

    void onPanelStateStop();
}
