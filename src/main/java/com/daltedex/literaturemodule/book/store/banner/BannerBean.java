/*
 * Gson-mapped model of one banner entry; each field is bound to a snake_case JSON key by its
 * SerializedName annotation. Instances are Serializable, and toString prints every field for
 * logging.
 */
package com.daltedex.literaturemodule.book.store.banner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerBean implements Serializable {

    @SerializedName(value = "book_name")
    public String bookName;
    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "short_url")
    public String shortUrl;
    /**
     * Numeric ids stay 0 when their key is missing from the JSON, so 0 cannot be told apart from
     * an absent id.
     */
    @SerializedName(value = "book_list_id")
    public int bookListId;

    /**
     * Image width and height arrive as separate integers, which lets a layout size the banner
     * before the image has loaded.
     */
    @SerializedName(value = "image_width")
    public int imageWidth;
    @SerializedName(value = "image_height")
    public int imageHeight;
    @SerializedName(value = "image_url")
    public String imageUrl;

    @SerializedName(value = "book_id")
    public int bookId;
    @SerializedName(value = "type")
    public int type;
    @SerializedName(value = "desc")
    public String desc;


    @Override
    public String toString() {
        return "BannerBean{" +
                "bookName='" + bookName + '\'' +
                ", title='" + title + '\'' +
                ", shortUrl='" + shortUrl + '\'' +
                ", bookListId=" + bookListId +
                ", imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                ", imageUrl='" + imageUrl + '\'' +
                ", bookId=" + bookId +
                ", type=" + type +
                ", desc='" + desc + '\'' +
                '}';
    }
}
