package com.daltedex.smartdialer.retrofit;

import com.daltedex.smartdialer.feeds.lockscreen.baidu.BaiduLinkResponse;
import com.daltedex.smartdialer.pref.Configs;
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

    // ---- Tweets (hometown): a user's tweets, publishing, comments, likes, follows, task bags ----

    private static final Gson HOMETOWN_GSON = new Gson();

    /**
     * Posts the param as JSON to the host's hometown path and reads the answer as the type; a
     * request that gets no answer fails with an IOException.
     */
    private static <T> Observable<T> hometownRequest(final String path, final Object param, final Class<T> type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                String url = Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/hometown/" + path + "?_token="
                        + WebSearchLocalAssistant.getAuthToken();
                String response = postRequest(url, HOMETOWN_GSON.toJson(param == null ? new Object() : param));
                if (response == null) {
                    throw new IOException("no answer from " + url);
                }
                return HOMETOWN_GSON.fromJson(response, type);
            }
        });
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
    /**
     * The task centre's answers: the result of a 2000 answer; any other fails with a
     * NetworkRequestError that carries the server's message.
     */
    private static <T> Observable<T> hometownResult(final String path, final Object param, final Type type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                String url = Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/hometown/" + path + "?_token="
                        + WebSearchLocalAssistant.getAuthToken();
                String response = postRequest(url, HOMETOWN_GSON.toJson(param == null ? new Object() : param));
                if (response == null) {
                    throw new IOException("no answer from " + url);
                }
                HometownResultResponse<T> answer = HOMETOWN_GSON.fromJson(response, type);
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
