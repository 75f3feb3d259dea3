package com.daltedex.literaturemodule.reward.handler.interfaces;

import com.daltedex.literaturemodule.data.net.module.reward.RewardConfigResponse;

/**
 * The daily reading-reward state: the task list from the reward config and the rewards claimed.
 */
public interface IRewardInfoHandler {

    boolean isNeedRetrieveConfig();

    void saveRewardInfo(RewardConfigResponse rewardConfigResponse);

    boolean hasFinishAllTask();

    int getRewardTimes();

    void rewardTimeIncrease();

    int getCanGetRewardTime();

    int getNextRewardTime();

    void clear();

    int getSignRewardTime();

    void signRewardTimeIncrease();
}
