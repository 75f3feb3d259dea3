package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Both URLs start as null. toString quotes them, so a missing one appears as 'null'.
 */
public class GenShortUrlResult implements Serializable {
    @c(a = "short_url")
    public String shortUrl;

    @c(a = "long_url")
    public String longUrl;

    @Override
    public String toString() {
        return "GenShortUrlResult{" +
                "shortUrl='" + shortUrl + '\'' +
                ", longUrl='" + longUrl + '\'' +
                '}';
    }
}
