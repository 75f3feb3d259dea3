/*
 * Wraps the changeBooks array of a change-book response as a list of ChangeBookBean blocks; the
 * list is null if the key is missing.
 */
package com.daltedex.literaturemodule.book.store.change;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChangeBookResult implements Serializable {

    @SerializedName("changeBooks")
    public List<ChangeBookBean> changeBooks;

    @Override
    public String toString() {
        return "ChangeBookResult{" +
                "changeBooks=" + changeBooks +
                '}';
    }

}
