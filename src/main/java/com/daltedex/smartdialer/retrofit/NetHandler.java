package com.daltedex.smartdialer.retrofit;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlParam;
import com.daltedex.literaturemodule.data.net.module.shorturl.GenShortUrlResponse;
import com.daltedex.smartdialer.feeds.lockscreen.baidu.BaiduLinkResponse;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.retrofit.model.roicontrol.RoiControlListResponse;
import com.daltedex.smartdialer.retrofit.model.NetworkRequestError;
import com.daltedex.smartdialer.retrofit.model.hometown.param.FollowParam;
import com.daltedex.smartdialer.retrofit.model.hometown.param.HometownAwardParam;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetCommentDeleteParam;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetCommentParam;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetDetailParam;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetLikeParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetCommentDeleteResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetCommentListResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetCommentResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetDeleteResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetDetailResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetLikeResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetLikedUsersResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.param.PersonalTweetParam;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetPublishParam;
import com.daltedex.smartdialer.retrofit.model.hometown.response.FollowResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.HometownResultResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.PersonalTweetResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.response.TweetPublishResponse;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownReceiveRewardBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownRewardStatusBean;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TaskCenterExtraInfoResult;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.TasksBagBarrageResultBean;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.functions.Func1;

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

    // ---- Nearby people, withdrawing money and the profile (their pages and managers) ----

    /** GETs the host server's path with the user's token and the given query, read as the type. */
    private static <T> Observable<T> getFromHost(final String pathAndQuery, final java.lang.reflect.Type type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                String url = Configs.HTTP_TOUCHLIFE_HOST + pathAndQuery
                        + (pathAndQuery.contains("?") ? "&" : "?") + "_token=" + WebSearchLocalAssistant.getAuthToken();
                Request request = new Request.Builder().url(url).get().build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException(pathAndQuery + ": HTTP " + response.code());
                    }
                    return new Gson().fromJson(response.body().string(), type);
                }
            }
        });
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The withdraw page: balance and amounts offered; infoHash tells the server the identity checked on this device. */
    public Observable<com.daltedex.smartdialer.retrofit.model.BaseResponse<com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawIndexResult>> fetchWithdrawIndex(int type, String infoHash) {
        return getFromHost("/yellowpage_v3/withdraw_index?type=" + type + "&info_hash=" + encode(infoHash),
                new TypeToken<com.daltedex.smartdialer.retrofit.model.BaseResponse<com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawIndexResult>>() {}.getType());
    }

    /** The user's withdrawals. */
    public Observable<com.daltedex.smartdialer.retrofit.model.BaseResponse<com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawHistoryResult>> fetchWithdrawHistory() {
        return getFromHost("/yellowpage_v3/withdraw_history",
                new TypeToken<com.daltedex.smartdialer.retrofit.model.BaseResponse<com.daltedex.smartdialer.retrofit.model.withdraw.WithdrawHistoryResult>>() {}.getType());
    }

    /** POSTs the JSON text to the host server's path with the user's token, the answer read as the type. */
    private static <T> Observable<T> postToHost(final String path, final String json, final java.lang.reflect.Type type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                String url = Configs.HTTP_TOUCHLIFE_HOST + path + "?_token=" + WebSearchLocalAssistant.getAuthToken();
                String answer = postRequest(url, json);
                if (answer == null) {
                    throw new IOException("no answer from " + path);
                }
                return new Gson().fromJson(answer, type);
            }
        });
    }

    /** A user's profile (the signed-in user's own, by the account's id). */
    public Observable<com.daltedex.smartdialer.retrofit.model.BaseResponse<com.daltedex.andes.model.metainfo.UserMetaInfo>> fetchUserMetaInfo(String userId) {
        return getFromHost("/yellowpage_v3/user_meta_info?user_id=" + encode(userId),
                new TypeToken<com.daltedex.smartdialer.retrofit.model.BaseResponse<com.daltedex.andes.model.metainfo.UserMetaInfo>>() {}.getType());
    }

    /** Saves the profile's fields (when info is given) and the new avatar (when given); answers the saved profile. */
    public Observable<com.daltedex.smartdialer.retrofit.model.BaseResponse<com.daltedex.andes.model.metainfo.UserMetaInfo>> updateUserMetaInfo(
            com.daltedex.andes.model.metainfo.UserMetaInfo info, com.daltedex.smartdialer.retrofit.model.profile.ProfileAvatar avatar) {
        com.google.gson.JsonObject body = info == null ? new com.google.gson.JsonObject() : new Gson().toJsonTree(info).getAsJsonObject();
        body.remove("avatar");
        if (avatar != null) {
            body.addProperty("avatar", avatar.avatar);
        }
        return postToHost("/yellowpage_v3/user_meta_info_update", body.toString(),
                new TypeToken<com.daltedex.smartdialer.retrofit.model.BaseResponse<com.daltedex.andes.model.metainfo.UserMetaInfo>>() {}.getType());
    }

    /** The nearby page for the device's location (WebSearchLocateManager), people of the given sex ("" all). */
    public Observable<com.daltedex.smartdialer.retrofit.model.nearby.NearbyMutipleResponse> fetchNearbyPersons(String sex) {
        com.daltedex.smartdialer.websearch.WebSearchLocateManager locate = com.daltedex.smartdialer.websearch.WebSearchLocateManager.getInst();
        return getFromHost("/yellowpage_v3/nearby_persons?sex=" + encode(sex) + "&latitude=" + locate.getLatitude()
                + "&longitude=" + locate.getLongitude(), com.daltedex.smartdialer.retrofit.model.nearby.NearbyMutipleResponse.class);
    }

    /** The named module's next people (of the given sex, "" or null all) or banners. */
    public Observable<com.daltedex.smartdialer.retrofit.model.nearby.NearbyModuleRefreshResponse> refreshNearbyModuleUsers(String moduleName, String sex) {
        com.daltedex.smartdialer.websearch.WebSearchLocateManager locate = com.daltedex.smartdialer.websearch.WebSearchLocateManager.getInst();
        return getFromHost("/yellowpage_v3/nearby_module_refresh?name=" + encode(moduleName) + "&sex=" + encode(sex)
                + "&latitude=" + locate.getLatitude() + "&longitude=" + locate.getLongitude(),
                com.daltedex.smartdialer.retrofit.model.nearby.NearbyModuleRefreshResponse.class);
    }

    /** One of the nearby page's actions on a person or on oneself: "praise", "hi", "report" or "visibility". */
    public Observable<com.daltedex.smartdialer.retrofit.model.BaseResponse<Object>> postNearbyAction(String action, Map<String, Object> fields) {
        return postToHost("/yellowpage_v3/nearby_" + action, new Gson().toJson(fields),
                new TypeToken<com.daltedex.smartdialer.retrofit.model.BaseResponse<Object>>() {}.getType());
    }

    // ---- the discovery tab: news, feeds configurations, badges, one experiment ----

    /**
     * The next news of channel tu (count of them) as the server's "result"; fails on no answer or
     * an error code other than 2000.
     */
    public JSONObject fetchNews(int tu, String ftu, int count) throws IOException {
        return getResult(Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/feeds_news?tu=" + tu + "&ftu=" + ftu
                + "&count=" + count + "&_token=" + WebSearchLocalAssistant.getAuthToken());
    }

    /** The feeds configuration of one kind (channel, feeds, news, gold_egg) as the server's "result". */
    public JSONObject fetchFeedsConfig(String kind) throws IOException {
        return getResult(Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/feeds_config?kind=" + kind
                + "&_token=" + WebSearchLocalAssistant.getAuthToken());
    }

    /** Fetches the feeds configuration of the kind in the background and keeps its "config" in the preferences under key. */
    public void cacheFeedsConfig(final String kind, final String key) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PrefUtil.setKey(key, fetchFeedsConfig(kind).optString("config"));
                } catch (Exception e) {
                    TLog.w("NetHandler", "cacheFeedsConfig %s: %s", kind, e);
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    /** The badge of a discovery page ("image" URL and "duration"; no image: no badge). */
    public JSONObject fetchDiscoveryBadge(String type) throws IOException {
        return getResult(Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/discovery_badge?type=" + type
                + "&_token=" + WebSearchLocalAssistant.getAuthToken());
    }

    /** One experiment's value now ("" when the server sets none). */
    public String queryExperiment(String name) throws IOException {
        String url = Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/experiment_query?_token="
                + WebSearchLocalAssistant.getAuthToken();
        String response = postRequest(url, "{\"experiment_names\":[" + JSONObject.quote(name) + "]}");
        try {
            JSONObject result = response == null ? null : new JSONObject(response).optJSONObject("result");
            if (result == null || !SUCCESS_CODE.equals(result.optString("error_code"))) {
                throw new IOException("no experiment answer from " + url);
            }
            return new JSONObject(result.optString("experiments_results", "{}")).optString(name, "");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject getResult(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            JSONObject result = new JSONObject(response.body().string()).optJSONObject("result");
            if (result == null || !SUCCESS_CODE.equals(result.optString("error_code"))) {
                throw new IOException("error answer from " + url);
            }
            return result;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    // ---- Tweets (hometown): a user's tweets, publishing, comments, likes, follows, task bags ----

    private static final Gson HOMETOWN_GSON = new Gson();

    /** Posts the param as JSON to the host's hometown path and reads the answer as the type. */
    private static <T> Observable<T> hometownRequest(String path, Object param, Class<T> type) {
        return postToHost("/yellowpage_v3/hometown/" + path, HOMETOWN_GSON.toJson(param == null ? new Object() : param), type);
    }

    public Observable<PersonalTweetResponse> fetchPersonalTweets(PersonalTweetParam param) {
        return hometownRequest("personal_tweets", param, PersonalTweetResponse.class);
    }

    public Observable<FollowResponse> changeFollowStatus(FollowParam param) {
        return hometownRequest("follow", param, FollowResponse.class);
    }
    public Observable<TweetPublishResponse> publishTweet(TweetPublishParam param) {
        return hometownRequest("publish_tweet", param, TweetPublishResponse.class);
    }
    public Observable<TweetDetailResponse> fetchTweetDetail(TweetDetailParam param) {
        return hometownRequest("tweet_detail", param, TweetDetailResponse.class);
    }

    public Observable<TweetCommentListResponse> fetchTweetComments(TweetDetailParam param) {
        return hometownRequest("tweet_comments", param, TweetCommentListResponse.class);
    }

    public Observable<TweetCommentResponse> commentTweet(TweetCommentParam param) {
        return hometownRequest("comment_tweet", param, TweetCommentResponse.class);
    }

    public Observable<TweetCommentDeleteResponse> deleteTweetComment(TweetCommentDeleteParam param) {
        return hometownRequest("delete_tweet_comment", param, TweetCommentDeleteResponse.class);
    }

    public Observable<TweetLikeResponse> likeTweet(TweetLikeParam param) {
        return hometownRequest("like_tweet", param, TweetLikeResponse.class);
    }

    public Observable<TweetDeleteResponse> deleteTweet(TweetDetailParam param) {
        return hometownRequest("delete_tweet", param, TweetDeleteResponse.class);
    }
    public Observable<TweetLikedUsersResponse> fetchTweetLikedUsers(TweetDetailParam param) {
        return hometownRequest("tweet_liked_users", param, TweetLikedUsersResponse.class);
    }

    /** The video feed: a video the user watched to its end. */
    public Observable<TweetDeleteResponse> reportVideoRead(TweetDetailParam param) {
        return hometownRequest("video_read", param, TweetDeleteResponse.class);
    }
    /**
     * The task centre's answers: the result of a 2000 answer; any other fails with a
     * NetworkRequestError that carries the server's message.
     */
    private static <T> Observable<T> hometownResult(String path, Object param, Type type) {
        return NetHandler.<HometownResultResponse<T>>postToHost("/yellowpage_v3/hometown/" + path,
                HOMETOWN_GSON.toJson(param == null ? new Object() : param), type)
                .map(new Func1<HometownResultResponse<T>, T>() {
                    @Override
                    public T call(HometownResultResponse<T> answer) {
                        if (answer.resultCode != 2000 || answer.result == null) {
                            throw new NetworkRequestError(answer.resultCode, answer.errMsg);
                        }
                        return answer.result;
                    }
                });
    }

    public Observable<TasksBagBarrageResultBean> fetchTasksBagBarrages() {
        return hometownResult("task_bag_barrages", null,
                new TypeToken<HometownResultResponse<TasksBagBarrageResultBean>>() {}.getType());
    }

    public Observable<TaskCenterExtraInfoResult> fetchTaskCenterExtraInfo() {
        return hometownResult("task_center_extra_info", null,
                new TypeToken<HometownResultResponse<TaskCenterExtraInfoResult>>() {}.getType());
    }

    public Observable<HometownRewardStatusBean> fetchHometownAwardStatus() {
        return hometownResult("task_bag_status", null,
                new TypeToken<HometownResultResponse<HometownRewardStatusBean>>() {}.getType());
    }

    public Observable<HometownReceiveRewardBean> applyHometownAward(HometownAwardParam param) {
        return hometownResult("apply_task_bag_award", param,
                new TypeToken<HometownResultResponse<HometownReceiveRewardBean>>() {}.getType());
    }
    // ---- end of tweets ----

    // ---- background parts (share links, red-packet feed switches) ----

    /**
     * Asks the host's server for a short link to the param's long URL. A request that gets no
     * answer fails with an IOException; the answer's result_code tells success (2000).
     */
    public Observable<GenShortUrlResponse> genShortUrl(GenShortUrlParam param) {
        return postToHost("/short_url/gen", new Gson().toJson(param), GenShortUrlResponse.class);
    }

    /**
     * The host server's feed switches of the list type. A request that gets no answer fails with
     * an IOException; the answer's result_code tells success (2000).
     */
    public Observable<RoiControlListResponse> roiControlList(String type) {
        return postToHost("/yellowpage_v3/roi_control_list", "{\"type\":" + JSONObject.quote(type) + "}",
                RoiControlListResponse.class);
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
