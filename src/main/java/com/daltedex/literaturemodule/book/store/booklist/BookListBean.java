/*
 * Holds one book list as Gson decodes it from JSON, with each snake_case key mapped to a public
 * field through @SerializedName. It sits inside BookListResult, which BookListResponse wraps. Keys
 * missing from the JSON leave their fields at Java defaults, so the strings and lists may be null
 * and bookListId may be 0.
 */
package com.daltedex.literaturemodule.book.store.booklist;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookListBean implements Serializable {

    @SerializedName("book_list_desc")
    public String bookListDesc;
    @SerializedName("book_list_id")
    public int bookListId;
    @SerializedName("book_list_cover_img")
    public String bookListCoverImg;
    @SerializedName("book_list_name")
    public String bookListName;
    /**
     * Book ids and book details arrive as two separate lists, and nothing here checks that they
     * match in length or order.
     */
    @SerializedName("book_list_all_book_id")
    public List<Integer> bookListAllBookId;
    @SerializedName("book_list_all_book_info")
    public List<BookDetailBean> bookListAllBookInfo;

    @Override
    public String toString() {
        return "BookListBean{" +
                "bookListDesc='" + bookListDesc + '\'' +
                ", bookListId=" + bookListId +
                ", bookListCoverImg='" + bookListCoverImg + '\'' +
                ", bookListName='" + bookListName + '\'' +
                ", bookListAllBookId=" + bookListAllBookId +
                ", bookListAllBookInfo=" + bookListAllBookInfo +
                '}';
    }

}
