/*
 * Request body for logging in with a verification code. Gson sends the account name, the code
 * under the key verification, and the account type from AccountManager.
 */
package com.daltedex.literaturemodule.user.account.login;

import com.daltedex.literaturemodule.user.account.AccountManager;
import com.google.gson.annotations.SerializedName;

public class LoginParam {
    @SerializedName("account_name")
    public String accountName;
    @SerializedName("verification")
    public String verification;
    @SerializedName("account_type")
    public String accountType;

    /**
     * The account type is not a parameter; it comes from the same AccountManager value that
     * VerificationCodeParam uses.
     */
    public LoginParam(String accountName, String verification) {
        this.accountName = accountName;
        this.verification = verification;
        this.accountType = AccountManager.Companion.getACCOUNT_TYPE();
    }

    @Override
    public String toString() {
        return "LoginParam{" +
                "accountName='" + accountName + '\'' +
                ", verification='" + verification + '\'' +
                ", accountType='" + accountType + '\'' +
                '}';
    }
}
