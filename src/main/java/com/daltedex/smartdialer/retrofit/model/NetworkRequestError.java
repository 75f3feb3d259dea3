package com.daltedex.smartdialer.retrofit.model;

/**
 * A request the server answered with an error: its code and message.
 */
public class NetworkRequestError extends RuntimeException {
    private final int mErrorCode;
    private final String mErrorMsg;

    public NetworkRequestError(int errorCode, String errorMsg) {
        super(errorCode + " : " + errorMsg);
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
