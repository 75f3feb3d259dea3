package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

public class SortItemBean implements Serializable {

    @c(a = "cover_image")
    public String coverImage;

    @c(a = "Bclassification")
    public String Bclassification;

    @c(a = "BclassificationId")
    public int BclassificationId;

    @c(a = "show_book_cover_image")
    public List<String> showBookCoverImageList;

    @c(a = "isLikeBclass")
    public boolean isLike;

    /**
     * This is the only field here without an annotation, and it starts as null.
     */
    public String gender;

    /**
     * Leaves out showBookCoverImageList and isLike, so neither ever shows in log output.
     */
    @Override
    public String toString() {
        return "SortItemBean{" +
                "coverImage='" + coverImage + '\'' +
                ", Bclassification='" + Bclassification + '\'' +
                ", BclassificationId='" + BclassificationId + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }
}
