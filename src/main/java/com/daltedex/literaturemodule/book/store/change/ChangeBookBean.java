/*
 * One block of books as Gson decodes it: a name, a description, an extra string and the block's
 * BookDetailBean list. Its JSON keys are camelCase, unlike the snake_case keys of the book list
 * beans.
 */
package com.daltedex.literaturemodule.book.store.change;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChangeBookBean implements Serializable {

    @SerializedName("blockDesc")
    public String blockDesc;
    @SerializedName("blockExtra")
    public String blockExtra;
    @SerializedName("blockName")
    public String blockName;
    /**
     * Null when blockBooks is absent from the JSON.
     */
    @SerializedName("blockBooks")
    public List<BookDetailBean> blockBooks;

    @Override
    public String toString() {
        return "ChangeBookBean{" +
                "blockDesc='" + blockDesc + '\'' +
                ", blockExtra='" + blockExtra + '\'' +
                ", blockName='" + blockName + '\'' +
                ", blockBooks=" + blockBooks +
                '}';
    }

}
