package com.daltedex.literaturemodule.reward.redeem;

import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResponse;

/**
 * The view side of RedeemPresenter: the redeem rules loaded, or failed to load.
 */
public interface RedeemContract {

    void loadDataOK(RedeemConfigResponse response);

    void loadDataFail();
}
