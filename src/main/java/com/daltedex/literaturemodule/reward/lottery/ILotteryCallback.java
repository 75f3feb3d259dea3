/*
 * Declares the lottery callbacks: loading, success and failure while fetching the configuration;
 * success, failure, limit reached and retry when applying for a draw; and a configuration update.
 */
package com.daltedex.literaturemodule.reward.lottery;

import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResult;
import com.daltedex.literaturemodule.data.net.module.lottery.reward.LotteryResult;

public interface ILotteryCallback {

    void fetchLotteryConfigOK(LotteryConfigResult result);

    void fetchLotteryConfigFail();

    void fetchLotteryConfigLoading();

    void applyLotteryOK(LotteryResult result,LotteryConfigResult config);

    void applyLotteryFail();

    void applyLotteryOKLimit();

    void updateLotteryConfigOK(LotteryConfigResult config);
    void applyLotteryAgain();
}
