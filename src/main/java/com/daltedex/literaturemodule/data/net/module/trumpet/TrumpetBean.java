package com.daltedex.literaturemodule.data.net.module.trumpet;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the id comes from the class shape. Adding, removing or
 * retyping a field makes earlier serialized copies unreadable.
 */
public class TrumpetBean implements Serializable {
    @c(a = "book_name")
    public String bookName;
    @c(a = "title")
    public String title;
    @c(a = "short_url")
    public String shortUrl;
    @c(a = "book_list_id")
    public int bookListId;
    @c(a = "book_id")
    public int bookId;
    @c(a = "type")
    public int type;
    @c(a = "update_arr_index")
    public int updateArrIndex;
    @c(a = "show_status")
    public int showStatus;

    @Override
    public String toString() {
        // Unset strings print as "null" and unset int fields print 0.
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
