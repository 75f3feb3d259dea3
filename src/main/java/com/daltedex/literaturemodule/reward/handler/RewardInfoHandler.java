/*
 * Holds the daily reading-task list and the count of rewards already claimed, both loaded from a
 * reward configuration response. From these it works out how many rewards can be claimed now and
 * how much more reading the next one needs. A task counts as claimable once the current read time
 * reaches its finish condition divided by 60. Sign-in rewards stored in preferences are added, and
 * rewards already claimed are subtracted. saveRewardInfo must run first; until it does, or after
 * clear, isNeedRetrieveConfig reports true and no tasks count as claimable.
 */
package com.daltedex.literaturemodule.reward.handler;

import android.util.Log;

import com.daltedex.base.sp.SPUtil;
import com.daltedex.literaturemodule.book.read.readtime.ReadTimeHandler;
import com.daltedex.literaturemodule.data.net.module.reward.DailyTaskBean;
import com.daltedex.literaturemodule.data.net.module.reward.ResultBean;
import com.daltedex.literaturemodule.data.net.module.reward.RewardConfigResponse;
import com.daltedex.literaturemodule.reward.handler.interfaces.IRewardInfoHandler;

import java.util.Iterator;
import java.util.List;

public class RewardInfoHandler implements IRewardInfoHandler {

    private static volatile IRewardInfoHandler sInstance;

    private List<DailyTaskBean> dailyTaskBeanList;
    /**
     * Rewards already claimed; this includes sign-in rewards, which hasFinishAllTask subtracts
     * back out.
     */
    private int mHasGetRewardTimes = 0;

    private RewardInfoHandler() {
    }

    public static IRewardInfoHandler getInstance() {
        if (sInstance == null) {
            synchronized (RewardInfoHandler.class) {
                if (sInstance == null) {
                    sInstance = new RewardInfoHandler();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isNeedRetrieveConfig() {
        return dailyTaskBeanList == null || dailyTaskBeanList.size() == 0;
    }

    @Override
    public void saveRewardInfo(RewardConfigResponse rewardConfigResponse) {
        if (rewardConfigResponse == null) {
            return;
        }
        ResultBean result = rewardConfigResponse.getResult();
        if (result != null) {
            // Keeps the response's own list object, so clear() empties that same list.
            dailyTaskBeanList = result.dailyTaskList;
            mHasGetRewardTimes = result.getRewardTimes;
        }
    }

    @Override
    public boolean hasFinishAllTask() {
        if (dailyTaskBeanList == null) {
            return false;
        }
        // Example: 3 tasks, 1 sign-in reward and 4 claimed give 4 - 1 = 3 >= 3, so all tasks count
        // as done.
        if (mHasGetRewardTimes - getSignRewardTime() >= dailyTaskBeanList.size()) {
            return true;
        }
        return false;
    }

    @Override
    public int getRewardTimes() {
        return mHasGetRewardTimes;
    }

    @Override
    public void rewardTimeIncrease() {
        mHasGetRewardTimes ++;
    }

    @Override
    public int getCanGetRewardTime() {
        long readTime = ReadTimeHandler.Companion.getInstance().getCurrentReadTime();
        int count = 0;
        if (dailyTaskBeanList != null) {
            Iterator<DailyTaskBean> iterator = dailyTaskBeanList.iterator();
            while (iterator.hasNext()) {
                // The loop stops at the first unmet task, so only a leading run of met tasks
                // counts; the list is treated as ordered by rising condition.
                long time = iterator.next().getTaskFinishCondition()/60;
                if (readTime>=time) {
                    count ++;
                } else {
                    break;
                }
            }
        }

        Log.e("tester:getCane", "can:" + count + " sign:" + getSignRewardTime() + " has:" + mHasGetRewardTimes);

        // Example: conditions 600, 1800 and 3600 become 10, 30 and 60, and read time 35 meets two
        // of them; with 1 sign-in and 2 claimed this gives 2 + 1 - 2 = 1. A negative result means
        // more was claimed than this count allows.
        return count + getSignRewardTime() - mHasGetRewardTimes;
    }

    @Override
    public int getNextRewardTime() {
        int canGetTime = getCanGetRewardTime();
        // -1 marks the over-claimed case, and 0 means a reward is ready now.
        if (canGetTime < 0) {
            return -1;
        } else if (canGetTime > 0) {
            return 0;
        } else {
            if (dailyTaskBeanList != null) {
                long readTime = ReadTimeHandler.Companion.getInstance().getCurrentReadTime();
                for (DailyTaskBean bean : dailyTaskBeanList) {
                    long time = bean.getTaskFinishCondition()/60;
                    long gap = time - readTime;
                    if (gap > 0) {
                        // Returns the first positive gap: thresholds 10, 30 and 60 with read time
                        // 35 give 60 - 35 = 25.
                        return (int) gap;
                    }
                }
                // Every threshold is already reached, so there is nothing left to wait for.
                return 0;
            } else {
                return 0;
            }
        }
    }

    @Override
    public void clear() {
        if (dailyTaskBeanList != null) {
            dailyTaskBeanList.clear();
        }
    }

    public List<DailyTaskBean> getDailyTaskBeanList() {
        return dailyTaskBeanList;
    }

    @Override
    public int getSignRewardTime() {
        // Kept in preferences under sign_reward_time, so unlike the task fields it survives a
        // restart and clear().
        return SPUtil.Companion.getInst().getInt("sign_reward_time", 0);
    }

    @Override
    public void signRewardTimeIncrease() {
        SPUtil.Companion.getInst().putInt("sign_reward_time", 1);
    }
}
