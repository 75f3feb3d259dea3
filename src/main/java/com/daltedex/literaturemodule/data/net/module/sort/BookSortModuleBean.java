/*
 * One classification group from the sort listing: a description string and its list of
 * SortItemBean entries. The JSON keys are spelled classficationdesc and classficationBooks, and
 * they must match exactly for Gson to bind them.
 */
package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookSortModuleBean implements Serializable {

    @SerializedName("classficationdesc")
    public String classficationdesc;

    @SerializedName("classficationBooks")
    public List<SortItemBean> classficationBooks;

    @Override
    public String toString() {
        return "BookSortMuduleBean{" +
                "classficationdesc='" + classficationdesc + '\'' +
                ", classficationBooks=" + classficationBooks +
                '}';
    }
}
