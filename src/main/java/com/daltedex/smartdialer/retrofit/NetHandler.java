package com.daltedex.smartdialer.retrofit;

import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlParam;
import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlResponse;
import com.daltedex.smartdialer.feeds.lockscreen.baidu.BaiduLinkResponse;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.retrofit.model.roicontrol.RoiControlListResponse;
import com.daltedex.smartdialer.retrofit.model.NetworkRequestError;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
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
    private static final String SUCCESS_CODE = "2000";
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
     * Marks the user as active on the day after the first one. Gives the answer's "result" as a
     * map; an answer whose error_code is not 2000 fails with a NetworkRequestError, a request
     * that gets no answer with an IOException.
     */
    public Observable<Map<Object, Object>> markAsActiveInTheSecondDay() {
        return Observable.fromCallable(new Callable<Map<Object, Object>>() {
            @Override
            public Map<Object, Object> call() throws Exception {
                String url = Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/second_day_active?_token="
                        + WebSearchLocalAssistant.getAuthToken();
                String response = postRequest(url, "{}");
                if (response == null) {
                    throw new IOException("no answer from " + url);
                }
                JSONObject result = new JSONObject(response).optJSONObject("result");
                String errorCode = result == null ? "" : result.optString("error_code");
                if (!SUCCESS_CODE.equals(errorCode)) {
                    int code;
                    try {
                        code = Integer.parseInt(errorCode);
                    } catch (NumberFormatException e) {
                        code = -1;
                    }
                    throw new NetworkRequestError(code, result == null ? response : result.optString("error_msg"));
                }
                return new Gson().fromJson(result.toString(), new TypeToken<Map<Object, Object>>() {}.getType());
            }
        });
    }

    // ---- background parts (share links, red-packet feed switches) ----

    /**
     * Asks the host's server for a short link to the param's long URL. A request that gets no
     * answer fails with an IOException; the answer's result_code tells success (2000).
     */
    public Observable<GenShortUrlResponse> genShortUrl(final GenShortUrlParam param) {
        return Observable.fromCallable(new Callable<GenShortUrlResponse>() {
            @Override
            public GenShortUrlResponse call() throws Exception {
                String url = Configs.HTTP_TOUCHLIFE_HOST + "/short_url/gen?_token="
                        + WebSearchLocalAssistant.getAuthToken();
                String response = postRequest(url, new Gson().toJson(param));
                if (response == null) {
                    throw new IOException("no answer from " + url);
                }
                return new Gson().fromJson(response, GenShortUrlResponse.class);
            }
        });
    }

    /**
     * The host server's feed switches of the list type. A request that gets no answer fails with
     * an IOException; the answer's result_code tells success (2000).
     */
    public Observable<RoiControlListResponse> roiControlList(final String type) {
        return Observable.fromCallable(new Callable<RoiControlListResponse>() {
            @Override
            public RoiControlListResponse call() throws Exception {
                String url = Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/roi_control_list?_token="
                        + WebSearchLocalAssistant.getAuthToken();
                JSONObject body = new JSONObject();
                body.put("type", type);
                String response = postRequest(url, body.toString());
                if (response == null) {
                    throw new IOException("no answer from " + url);
                }
                return new Gson().fromJson(response, RoiControlListResponse.class);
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
