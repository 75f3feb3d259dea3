package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.a.c;

/**
 * Request body. Unlike the result type, it is not Serializable.
 */
public class GenShortUrlParam {
    @c(a = "long_url")
    public String longUrl;

    /**
     * This is plain text, not a boolean flag.
     */
    @c(a = "visit_statistic")
    public String visitStatistic;

    @Override
    public String toString() {
        return "GenShortUrlParam{" +
                "longUrl='" + longUrl + '\'' +
                ", visitStatistic='" + visitStatistic + '\'' +
                '}';
    }
}
