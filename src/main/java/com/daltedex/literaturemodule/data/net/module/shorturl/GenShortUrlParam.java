/*
 * Request body for short-URL generation: Gson writes longUrl and visitStatistic under the
 * snake_case keys long_url and visit_statistic, and toString prints both values.
 */
package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.annotations.SerializedName;

public class GenShortUrlParam {
    @SerializedName("long_url")
    public String longUrl;

    @SerializedName("visit_statistic")
    public String visitStatistic;

    @Override
    public String toString() {
        return "GenShortUrlParam{" +
                "longUrl='" + longUrl + '\'' +
                ", visitStatistic='" + visitStatistic + '\'' +
                '}';
    }
}
