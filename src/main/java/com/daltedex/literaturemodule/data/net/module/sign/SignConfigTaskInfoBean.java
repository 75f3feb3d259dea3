package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.a.c;

import java.io.Serializable;

public class SignConfigTaskInfoBean implements Serializable {
    /**
     * A raw int code; this class defines no named values for it.
     */
    @c(a = "reward_get_status")
    public int rewardGetStatus;

    @c(a = "reward_title")
    public String rewardTitle;

    @c(a = "reward_subtitle")
    public String rewardSubtitle;

    @c(a = "reward_desc")
    public String rewardDesc;
}
