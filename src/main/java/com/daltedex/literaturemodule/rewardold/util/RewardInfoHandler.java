package com.daltedex.literaturemodule.rewardold.util;

import com.daltedex.literaturemodule.reward.handler.interfaces.IRewardInfoHandler;

/**
 * The old reward screens' access to the reward info; it is the same store as
 * reward.handler.RewardInfoHandler, so both see the same counts.
 */
public class RewardInfoHandler {

    private RewardInfoHandler() {
    }

    public static IRewardInfoHandler getInstance() {
        return com.daltedex.literaturemodule.reward.handler.RewardInfoHandler.getInstance();
    }
}
