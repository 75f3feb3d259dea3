/*
 * One block of the store page: extra text, a description, a name and the BookDetailBean list shown
 * in the block, each bound to the JSON key of the same name. toString prints the three strings
 * quoted and prints the book list through each bean's own toString.
 */
package com.daltedex.literaturemodule.data.net.module.store;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreBlock implements Serializable {
    @SerializedName("blockExtra")
    public String blockExtra;

    @SerializedName("blockDesc")
    public String blockDesc;

    @SerializedName("blockName")
    public String blockName;

    @SerializedName("blockBooks")
    public List<BookDetailBean> blockBooks;

    @Override
    public String toString() {
        return "StoreBlock{" +
                "blockExtra='" + blockExtra + '\'' +
                ", blockDesc='" + blockDesc + '\'' +
                ", blockName='" + blockName + '\'' +
                ", blockBooks=" + blockBooks +
                '}';
    }
}
