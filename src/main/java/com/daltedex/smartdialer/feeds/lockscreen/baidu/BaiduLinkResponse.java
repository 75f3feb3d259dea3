package com.daltedex.smartdialer.feeds.lockscreen.baidu;

/**
 * The host server's answer naming the lock screen's news feed page: result_code 2000 on success,
 * with the page in result.url.
 */
public class BaiduLinkResponse {
    private int result_code;
    private Result result;

    public int getResult_code() {
        return result_code;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
