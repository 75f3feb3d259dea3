/*
 * Holds the decoded result payload of the handpicked book-list reply. Gson fills handpickInfo with
 * one HandpickInfoBean per entry, and each entry names a book list and carries the ids of its
 * books.
 */
package com.daltedex.literaturemodule.data.net.module.choice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChoiceBean implements Serializable {
    @SerializedName(value = "handpick_info")
    public List<HandpickInfoBean> handpickInfo;

    public static class HandpickInfoBean implements Serializable {

        @SerializedName(value = "book_list_id")
        public int bookListId;

        @SerializedName(value = "book_list_name")
        public String bookListName;

        @SerializedName(value = "book_list_desc")
        public String bookListDesc;

        @SerializedName(value = "book_list_cover_img")
        public String bookListCoverImg;

        @SerializedName(value = "type")
        public String type;

        /**
         * Ids of every book in the list, read from a JSON array; the field stays null when the key
         * is absent.
         */
        @SerializedName(value = "book_list_all_book_id")
        public List<Integer> bookListAllBookId;
    }

}
