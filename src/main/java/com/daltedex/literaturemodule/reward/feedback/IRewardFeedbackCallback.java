package com.daltedex.literaturemodule.reward.feedback;

import com.daltedex.literaturemodule.data.net.module.reward.exchage.RewardExchangeResultBean;

/**
 * Results of submitting the prize delivery info.
 */
public interface IRewardFeedbackCallback {

    void fetchLoading();

    void fetchOK(RewardExchangeResultBean result);

    /**
     * The info was submitted before.
     */
    void fetchOKExisted();

    void fetchFail();
}
