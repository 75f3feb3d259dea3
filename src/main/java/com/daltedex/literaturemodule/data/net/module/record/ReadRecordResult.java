/*
 * Reading-history payload: the read_record array becomes a list of ReadRecordBean, and
 * encryptUserId is kept as a string. toString prints both, and the list prints each record through
 * that record's own toString.
 */
package com.daltedex.literaturemodule.data.net.module.record;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReadRecordResult implements Serializable {

    @SerializedName(value = "read_record")
    public List<ReadRecordBean> readingRecordList;

    @Override
    public String toString() {
        return "ReadRecordResult{" +
                "readingRecordList=" + readingRecordList +
                "encryptUserId=" + encryptUserId +
                '}';
    }
    @SerializedName(value = "encryptUserId")
    public String encryptUserId;
}
