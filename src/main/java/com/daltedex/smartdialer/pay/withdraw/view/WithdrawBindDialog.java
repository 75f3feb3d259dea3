package com.daltedex.smartdialer.pay.withdraw.view;

/**
 * The withdraw page's account binding step; its callers only use its callback.
 */
public class WithdrawBindDialog {

    /** Told when the withdraw that the binding led to is done (0: done). */
    public interface WithdrawBindCallback {
        void onWithdrawDone(int code);
    }
}
