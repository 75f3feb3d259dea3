package com.daltedex.smartdialer.retrofit.model.withdraw;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The withdraw page's data: the balance and the amounts offered (both in fen), the account's phone,
 * the note shown on the ID check, and whether the server holds the user's checked identity.
 */
public class WithdrawIndexResult implements Serializable {
    @SerializedName("balance")
    public int balance;

    @SerializedName("options")
    public List<Integer> options;

    @SerializedName("phone")
    public String phone;

    @SerializedName("confirm_note")
    public String confirmNote;

    @SerializedName("verified")
    public int verified;

    @Override
    public String toString() {
        return "WithdrawIndexResult{balance=" + balance + ", options=" + options + ", phone='" + phone
                + "', verified=" + verified + '}';
    }
}
