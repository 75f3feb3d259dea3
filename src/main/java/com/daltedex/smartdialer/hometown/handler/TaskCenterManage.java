package com.daltedex.smartdialer.hometown.handler;

/**
 * The task box shown now, and the type of the box the server lets the host user open.
 */
public class TaskCenterManage {
    private static final TaskCenterManage sInstance = new TaskCenterManage();
    private String mCurrentBoxRewardType;
    private String mCanReceiveType;

    public static TaskCenterManage getInstance() {
        return sInstance;
    }

    public void setBoxRewardType(String type) {
        mCurrentBoxRewardType = type;
    }

    public String getCurrentBoxRewardType() {
        return mCurrentBoxRewardType;
    }

    public void setCanReceiveType(String type) {
        mCanReceiveType = type;
    }

    public String getCanReceiveType() {
        return mCanReceiveType;
    }
}
