package com.daltedex.literature.wxapi;

/**
 * The WeChat share in progress: its listener, if any, hears whether the share succeeded.
 */
public class YPWeixinShare {

    public interface ShareListener {
        void onResult(boolean success);
    }

    private static final YPWeixinShare sInst = new YPWeixinShare();

    private ShareListener mListener;

    public static YPWeixinShare get() {
        return sInst;
    }

    private YPWeixinShare() {
    }

    public ShareListener getListener() {
        return mListener;
    }
}
