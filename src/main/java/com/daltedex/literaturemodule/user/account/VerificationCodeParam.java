/*
 * Request body for asking for a verification code. Gson sends the account name, the account type
 * from AccountManager and a type fixed to sms.
 */
package com.daltedex.literaturemodule.user.account;

import com.google.gson.annotations.SerializedName;

public class VerificationCodeParam {

    @SerializedName("account_name")
    public String accountName;

    @SerializedName("account_type")
    public String accountType;

    @SerializedName("type")
    public String type;

    /**
     * Only the account name varies between instances; the account type and the sms channel are
     * fixed here.
     */
    public VerificationCodeParam(String accountName) {
        this.accountName = accountName;
        this.accountType = AccountManager.Companion.getACCOUNT_TYPE();
        this.type = "sms";
    }

    @Override
    public String toString() {
        return "VerificationCodeParam{" +
                "accountName='" + accountName + '\'' +
                ", accountType='" + accountType + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
