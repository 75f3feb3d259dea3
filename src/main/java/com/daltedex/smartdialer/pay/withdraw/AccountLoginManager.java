package com.daltedex.smartdialer.pay.withdraw;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawRequestResultModel;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The account's money requests to the host's server.
 */
public class AccountLoginManager {
    private static final String TAG = "AccountLoginManager";

    /**
     * Sends the withdraw request and waits for the answer (call it off the main thread). No answer, or
     * one that is not a success, gives a result of 0.
     */
    public static WithdrawRequestResultModel requestWithdraw(WithdrawParam param) {
        String url = Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/withdraw_request?_token="
                + WebSearchLocalAssistant.getAuthToken();
        String answer = NetHandler.postRequest(url, new Gson().toJson(param));
        TLog.i(TAG, "requestWithdraw : answer=[%s]", answer);
        if (answer == null) {
            return new WithdrawRequestResultModel(0, null);
        }
        BaseResponse<WithdrawRequestResultModel> response = new Gson().fromJson(answer,
                new TypeToken<BaseResponse<WithdrawRequestResultModel>>() {}.getType());
        if (response == null || response.resultCode != 2000 || response.result == null) {
            return new WithdrawRequestResultModel(0, response == null ? null : response.errMsg);
        }
        return response.result;
    }
}
