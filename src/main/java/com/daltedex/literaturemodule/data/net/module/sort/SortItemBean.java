/*
 * One classification entry: a cover image, a name and id, a list of cover images to show, and a
 * like flag read from isLikeBclass.
 */
package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SortItemBean implements Serializable {

    @SerializedName("cover_image")
    public String coverImage;

    @SerializedName("Bclassification")
    public String Bclassification;

    @SerializedName("BclassificationId")
    public int BclassificationId;

    @SerializedName("show_book_cover_image")
    public List<String> showBookCoverImageList;

    @SerializedName("isLikeBclass")
    public boolean isLike;

    /**
     * Has no SerializedName, so Gson binds it to a JSON key named exactly gender.
     */
    public String gender;

    /**
     * Prints only four fields and leaves out the cover list and the like flag.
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
