/*
 * One reading-interest category, with the classificationId and classificationDesc keys read into
 * sortId and sortDesc.
 */
package com.daltedex.literaturemodule.data.net.module.interest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadInterestBean implements Serializable {

    @SerializedName(value = "classificationId")
    public int sortId;

    @SerializedName(value = "classificationDesc")
    public String sortDesc;

}
