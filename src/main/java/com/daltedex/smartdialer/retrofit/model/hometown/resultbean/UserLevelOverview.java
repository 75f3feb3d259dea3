package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's level on the task timeline (name, rights, level picture) and the latest week, one
 * summary a day.
 */
public class UserLevelOverview {
    @SerializedName("user_level")
    public String userLevel;

    @SerializedName("user_rights")
    public String userRights;

    @SerializedName("level_pic")
    public String levelPic;

    @SerializedName("latest_week_someday_summaries")
    public List<LatestWeekSomedaySummary> latestWeekSomedaySummaries;

    @Override
    public String toString() {
        return "UserLevelOverview{userLevel='" + userLevel + "', userRights='" + userRights
                + "', levelPic='" + levelPic + "', latestWeekSomedaySummaries=" + latestWeekSomedaySummaries + '}';
    }
}
