package com.daltedex.smartdialer.retrofit.model.withdraw;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One withdrawal: its title, time, amount text and status (0 under review, 2 refused, 3 paid).
 */
public class WithdrawHistoryCell implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("time")
    public String time;

    @SerializedName("amount")
    public String amount;

    @SerializedName("status")
    public int status;
}
