/*
 * Gson model for a reply that lists search tags: the shared envelope fields plus a result list
 * whose entries pair a tag name with a hot marker.
 */
package com.daltedex.literaturemodule.data.net.module.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchBookHotTag implements Serializable {

    @SerializedName("is_ios")
    private boolean isIos;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("err_msg")
    private String errMsg;
    @SerializedName("req_id")
    private int reqId;
    @SerializedName("result_code")
    private int resultCode;
    @SerializedName("result")
    public List<ResultBean> result;

    public static class ResultBean {

        @SerializedName("tag_name")
        public String tagName;
        /**
         * Kept as an int rather than a boolean, so the raw number from the JSON reaches the caller
         * unchanged.
         */
        @SerializedName("is_hot")
        public int isHot;
    }
}
