package com.daltedex.smartdialer.pay.withdraw.delegate;

/**
 * Posted on the host's RxBus to change the withdraw page's content; type 1: the request is made,
 * show its result.
 */
public class WithdrawContentChangeEvent {
    public final int type;

    public WithdrawContentChangeEvent(int type) {
        this.type = type;
    }
}
