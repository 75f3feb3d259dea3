/*
 * Gson model for one entry of the trumpet list. Each field is filled from the JSON key named in
 * its @SerializedName, so the Java names can change but the string keys must match the server. A
 * key missing from the JSON leaves its field at null or 0.
 */
package com.daltedex.literaturemodule.data.net.module.trumpet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrumpetBean implements Serializable {
    @SerializedName("book_name")
    public String bookName;
    @SerializedName("title")
    public String title;
    @SerializedName("short_url")
    public String shortUrl;
    @SerializedName("book_list_id")
    public int bookListId;
    @SerializedName("book_id")
    public int bookId;
    @SerializedName("type")
    public int type;
    @SerializedName("update_arr_index")
    public int updateArrIndex;
    @SerializedName("show_status")
    public int showStatus;

    /**
     * Debug text only: one line that lists all eight fields in declaration order.
     */
    @Override
    public String toString() {
        return "TrumpetBean{" +
                "bookName='" + bookName + '\'' +
                ", title='" + title + '\'' +
                ", shortUrl='" + shortUrl + '\'' +
                ", bookListId=" + bookListId + '\'' +
                ", bookId=" + bookId + '\'' +
                ", type=" + type + '\'' +
                ", updateArrIndex=" + updateArrIndex + '\'' +
                ", showStatus=" + showStatus +
                '}';
    }
}
