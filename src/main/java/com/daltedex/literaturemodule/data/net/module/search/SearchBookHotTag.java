package com.daltedex.literaturemodule.data.net.module.search;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

public class SearchBookHotTag implements Serializable {

    @c(a = "is_ios")
    private boolean isIos;
    @c(a = "timestamp")
    private String timestamp;
    @c(a = "err_msg")
    private String errMsg;
    @c(a = "req_id")
    private int reqId;
    @c(a = "result_code")
    private int resultCode;
    @c(a = "result")
    public List<ResultBean> result;

    /**
     * Each entry holds a tag name and a hot marker.
     */
    public static class ResultBean {

        @c(a = "tag_name")
        public String tagName;
        /**
         * This is an int, not a boolean, so compare it to a value instead of using it as a flag.
         */
        @c(a = "is_hot")
        public int isHot;
    }
}
