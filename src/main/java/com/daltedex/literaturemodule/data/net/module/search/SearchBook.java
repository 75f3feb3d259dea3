package com.daltedex.literaturemodule.data.net.module.search;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * Search reply. Only result is public; the header fields are private and this class has no
 * accessors for them.
 */
public class SearchBook implements Serializable {

    @c(a = "is_ios")
    private boolean isIos;
    @c(a = "timestamp")
    private String timestamp;
    @c(a = "err_msg")
    private String errMsg;
    @c(a = "req_id")
    private int reqId;
    @c(a = "result_code")
    private int resultCode;
    @c(a = "result")
    public List<ResultBean> result;

    public static class ResultBean {

        /**
         * Every entry starts with a null title and strings and zero ids, and nothing here fills in
         * defaults.
         */
        @c(a = "bookId")
        public long bookId;
        @c(a = "bookTitle")
        public String bookTitle;
        @c(a = "bookAuthor")
        public String bookAuthor;
        @c(a = "bookAClassification")
        public int bookAClassification;
        @c(a = "bookBClassification")
        public int bookBClassification;
        @c(a = "bookBClassificationName")
        public String bookBClassificationName;
        @c(a = "bookCoverImage")
        public String bookCoverImage;
        @c(a = "bookDesc")
        public String bookDesc;
        @c(a = "bookRecommendWords")
        public String bookRecommendWords;
    }
}
