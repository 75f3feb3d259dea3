/*
 * Payload of the short-URL reply, pairing the returned short_url with the long_url it maps to, and
 * toString prints both values quoted.
 */
package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenShortUrlResult implements Serializable {
    @SerializedName("short_url")
    public String shortUrl;

    @SerializedName("long_url")
    public String longUrl;

    @Override
    public String toString() {
        return "GenShortUrlResult{" +
                "shortUrl='" + shortUrl + '\'' +
                ", longUrl='" + longUrl + '\'' +
                '}';
    }
}
