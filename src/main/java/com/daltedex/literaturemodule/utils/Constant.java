/*
 * Holds two shared string constants that other classes reference by name.
 */
package com.daltedex.literaturemodule.utils;

public class Constant {
    public static final String REWARDACTIVITY_FINISH = "rewardactivity_finish";
    public static final String READ_ACTIVITY_FINISH = "READ_ACTIVITY_FINISH";
}
