/*
 * Prize history payload: prize_history becomes a list of PrizeHistoryBean, each with a title, a
 * subtitle and two integer amounts.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyRewardResultBean implements Serializable {

    @SerializedName(value = "prize_history")
    public List<PrizeHistoryBean> prizeHistory;

    public static class PrizeHistoryBean implements Serializable {

        @SerializedName(value = "reward_title")
        public String rewardTitle;
        
        @SerializedName(value = "reward_subtitle")
        public String rewardSubtitle;

        @SerializedName(value = "reward_amount")
        public int rewardAmount;
    
        /**
         * The field name keeps the snake_case of its JSON key, unlike its sibling fields; the
         * annotation still fixes the key either way.
         */
        @SerializedName(value = "reward_exchange_amount")
        public int reward_exchange_amount;
    }
}
