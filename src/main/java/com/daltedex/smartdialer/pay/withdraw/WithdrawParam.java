package com.daltedex.smartdialer.pay.withdraw;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A withdraw request: the amount in fen and the user's checked identity (its hash, and the ID
 * number and name encrypted).
 */
public class WithdrawParam implements Serializable {
    @SerializedName("amount")
    public int amount;

    @SerializedName("user_info_hash")
    public String userInfoHash;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String userName;

    public WithdrawParam(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "WithdrawParam{amount=" + amount + ", userInfoHash='" + userInfoHash + "'}";
    }
}
