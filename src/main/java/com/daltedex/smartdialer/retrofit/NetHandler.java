package com.daltedex.smartdialer.retrofit;

import com.daltedex.smartdialer.feeds.lockscreen.baidu.BaiduLinkResponse;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * The host's requests to its own server.
 */
public class NetHandler {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .build();
    private static final NetHandler sInst = new NetHandler();

    public static NetHandler getInst() {
        return sInst;
    }

    /**
     * The lock screen's news feed page: the host's server names it; a failed request reaches the
     * subscriber as an error.
     */
    public Observable<BaiduLinkResponse> fetchBaiduLinkInfo() {
        final String url = Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/lockscreen_baidu_link?_token="
                + WebSearchLocalAssistant.getAuthToken();
        return Observable.fromCallable(new Callable<BaiduLinkResponse>() {
            @Override
            public BaiduLinkResponse call() throws Exception {
                Request request = new Request.Builder().url(url).get().build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("fetchBaiduLinkInfo: HTTP " + response.code());
                    }
                    return new Gson().fromJson(response.body().string(), BaiduLinkResponse.class);
                }
            }
        });
    }

    /**
     * Posts the JSON text and gives the answer's body, or null when the request fails.
     */
    public static String postRequest(String url, String json) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
