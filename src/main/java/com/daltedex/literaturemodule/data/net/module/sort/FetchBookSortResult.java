/*
 * Payload of the classification listing. The Java name sortModuleBeans differs from its JSON key,
 * and classificationInfo is the name Gson matches.
 */
package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FetchBookSortResult implements Serializable {
    @SerializedName("classificationInfo")
    public List<BookSortModuleBean> sortModuleBeans;

    @Override
    public String toString() {
        return "FetchBookSortResult{" +
                "sortModuleBeans=" + sortModuleBeans +
                '}';
    }
}
