/*
 * Gson model of sign-in details: the total days signed in, today's reward info, a subtitle, a list
 * of day numbers and a top-hint status, each read straight from its snake_case JSON key.
 */
package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SignConfigDetailInfoBean implements Serializable {

    @SerializedName("sign_in_total_days")
    public int signInTotalDays;

    @SerializedName("today_sign_in_reward_info")
    public SignConfigTodaySignInRewardInfoBean todaySignInRewardInfo;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("get_phone_chip_day_num")
    public List<Integer> getPhoneChipDayNum;

    @SerializedName("top_hint_show_status")
    public int topHintShowStatus;
}
