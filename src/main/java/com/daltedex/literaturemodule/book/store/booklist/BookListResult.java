/*
 * Middle layer of the book list JSON, holding only the book_list_info object as a BookListBean;
 * the field stays null if that key is missing.
 */
package com.daltedex.literaturemodule.book.store.booklist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookListResult implements Serializable {

    @SerializedName("book_list_info")
    public BookListBean bookListInfo;

    @Override
    public String toString() {
        return "BookListResult{" +
                "bookListInfo=" + bookListInfo +
                '}';
    }
}
