/*
 * Models the JSON reply of a book search as Gson maps it: a common envelope of platform flag,
 * timestamp, error text, request id and result code, plus a list of ResultBean entries, each
 * holding one book's id, title, author, classification ids and name, cover, description and
 * recommendation text.
 */
package com.daltedex.literaturemodule.data.net.module.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchBook implements Serializable {

    @SerializedName("is_ios")
    private boolean isIos;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("err_msg")
    private String errMsg;
    @SerializedName("req_id")
    private int reqId;
    @SerializedName("result_code")
    private int resultCode;
    /**
     * Only this list is public, since the envelope fields above are private with no accessors
     * here. It stays null when the reply has no result key.
     */
    @SerializedName("result")
    public List<ResultBean> result;

    public static class ResultBean {

        @SerializedName("bookId")
        public long bookId;
        @SerializedName("bookTitle")
        public String bookTitle;
        @SerializedName("bookAuthor")
        public String bookAuthor;
        @SerializedName("bookAClassification")
        public int bookAClassification;
        @SerializedName("bookBClassification")
        public int bookBClassification;
        @SerializedName("bookBClassificationName")
        public String bookBClassificationName;
        @SerializedName("bookCoverImage")
        public String bookCoverImage;
        @SerializedName("bookDesc")
        public String bookDesc;
        @SerializedName("bookRecommendWords")
        public String bookRecommendWords;
    }
}
