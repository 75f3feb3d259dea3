/*
 * Payload of the interstitial reply: an integer type, the book and book-list ids, and two URL
 * strings, all read by Gson from snake_case keys.
 */
package com.daltedex.literaturemodule.data.net.module.interstitial;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterstitialResult implements Serializable {
    @SerializedName(value = "type")
    public int type;
    @SerializedName(value = "book_id")
    public int bookId;
    @SerializedName(value = "book_list_id")
    public int bookListId;
    @SerializedName(value = "image_url")
    public String imageUrl;
    @SerializedName(value = "short_url")
    public String shortUrl;

    /**
     * Joins the fields with no separator between them, so type 2 and bookId 15 print as
     * type=2bookId=15; any code that reads this text must allow for that.
     */
    @Override
    public String toString() {
        return "InterstitialResult{" +
                "type=" + type +
                "bookId=" + bookId +
                "bookListId=" + bookListId +
                "imageUrl=" + imageUrl +
                "shortUrl=" + shortUrl +
                '}';
    }

}
