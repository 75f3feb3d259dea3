/*
 * Payload that pairs one BookDetailBean with two lists of further BookDetailBean objects, read
 * from detailedBookInfo, hotBookSimilar and similarBooks.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookResult implements Serializable {
    @SerializedName("detailedBookInfo")
    public BookDetailBean bookDetail;
    /**
     * The field name books maps the hotBookSimilar key.
     */
    @SerializedName("hotBookSimilar")
    public List<BookDetailBean> books;
    @SerializedName("similarBooks")
    public List<BookDetailBean> similarBooks;


    @Override
    public String toString() {
        return "BookResult{" +
                "bookDetail=" + bookDetail +
                ", books=" + books +
                ", similarBooks=" + similarBooks +
                '}';
    }

}
