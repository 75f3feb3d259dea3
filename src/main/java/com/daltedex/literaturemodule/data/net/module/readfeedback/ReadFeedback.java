package com.daltedex.literaturemodule.data.net.module.readfeedback;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the reading-page feedback: the book and chapter, the checked error tags joined
 * with commas, the user's own text and a contact.
 */
public class ReadFeedback {

    @SerializedName("book_title")
    public String bookTitle;

    @SerializedName("chapter_name")
    public String chapterName;

    @SerializedName("error_desc")
    public String errorDesc;

    @SerializedName("extra")
    public String extra;

    @SerializedName("contact_way")
    public String contactWay;
}
