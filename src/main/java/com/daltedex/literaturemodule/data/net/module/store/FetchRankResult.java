/*
 * Holds four independent ranking lists of BookDetailBean, one for each JSON key: rankingBooks,
 * classificationInfoBooks, hotSearchRanking and newBookRanking. A list is filled only when its key
 * is present and stays null otherwise, so any one list can be missing while the others are set.
 */
package com.daltedex.literaturemodule.data.net.module.store;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FetchRankResult implements Serializable {

    @SerializedName("rankingBooks")
    public List<BookDetailBean> rankingBooks;

    @SerializedName("classificationInfoBooks")
    public List<BookDetailBean> classificationInfoBooks;

    @SerializedName("hotSearchRanking")
    public List<BookDetailBean> hotSearchRanking;

    @SerializedName("newBookRanking")
    public List<BookDetailBean> newBookRanking;

    @Override
    public String toString() {
        return "FetchRankResult{" +
                "rankingBooks=" + rankingBooks +
                ", classificationInfoBooks=" + classificationInfoBooks +
                ", hotSearchRanking=" + hotSearchRanking +
                ", newBookRanking=" + newBookRanking +
                '}';
    }
}
