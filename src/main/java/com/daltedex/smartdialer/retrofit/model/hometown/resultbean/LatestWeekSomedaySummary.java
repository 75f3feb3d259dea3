package com.daltedex.smartdialer.retrofit.model.hometown.resultbean;

import com.google.gson.annotations.SerializedName;

/**
 * One day of the latest week on the task timeline: the day's label, its watch time, and whether
 * it is today and whether it has data (1 for yes).
 */
public class LatestWeekSomedaySummary {
    @SerializedName("someday")
    public String someday;

    @SerializedName("watch_time")
    public String watchTime;

    @SerializedName("is_today")
    public int isToday;

    @SerializedName("has_data")
    public int hasData;

    @Override
    public String toString() {
        return "LatestWeekSomedaySummary{someday='" + someday + "', watchTime='" + watchTime
                + "', isToday=" + isToday + ", hasData=" + hasData + '}';
    }
}
