package com.daltedex.feedsnews.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The news feed server's answer to a bonus (red packet) query: the rewards won, each an amount
 * of a reward type ("TRAFFIC", "FOREVER_MINUTES", "TMP_MINUTES", "GOLD_COIN").
 */
public class QueryFeedsBonus implements Serializable {
    private Result result;

    public QueryFeedsBonus(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private List<RewardInfo> reward_info;

        public Result(List<RewardInfo> rewardInfo) {
            this.reward_info = rewardInfo;
        }

        public List<RewardInfo> getReward_info() {
            return reward_info;
        }
    }

    public static class RewardInfo implements Serializable {
        private String amount;
        private String reward_type;

        public RewardInfo(String amount, String rewardType) {
            this.amount = amount;
            this.reward_type = rewardType;
        }

        public String getAmount() {
            return amount;
        }

        public String getReward_type() {
            return reward_type;
        }
    }
}
