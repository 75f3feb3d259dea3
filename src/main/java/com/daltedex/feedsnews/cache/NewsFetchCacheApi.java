package com.daltedex.feedsnews.cache;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.retrofit.NetHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the news of a channel (tu) from the host's server and keeps the last news fetched per
 * channel, so that a list can show them at once.
 */
public class NewsFetchCacheApi {
    private static final String TAG = "NewsFetchCacheApi";
    public static final int PAGE_SIZE = 5;

    private static final Map<Integer, List<NewsItem>> sCache = new ConcurrentHashMap<>();

    public static class NewsItem {
        public final String title;
        public final String source;
        public final String url;

        NewsItem(String title, String source, String url) {
            this.title = title;
            this.source = source;
            this.url = url;
        }
    }

    /** Fetches the next news of channel tu on a network thread into the cache. */
    public static void launchFetchNewsBackground(final int tu, final String ftu) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchNews(tu, ftu);
                } catch (IOException e) {
                    TLog.w(TAG, "launchFetchNewsBackground tu=%d: %s", tu, e);
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    /** Fetches the next news of channel tu now (off the UI thread) and caches them. */
    public static List<NewsItem> fetchNews(int tu, String ftu) throws IOException {
        JSONObject result = NetHandler.getInst().fetchNews(tu, ftu, PAGE_SIZE);
        JSONArray array = result.optJSONArray("news");
        List<NewsItem> news = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            news.add(new NewsItem(item.optString("title"), item.optString("source"), item.optString("url")));
        }
        sCache.put(tu, news);
        return news;
    }

    /** The news last fetched for channel tu (empty when none were). */
    public static List<NewsItem> getCachedNews(int tu) {
        List<NewsItem> news = sCache.get(tu);
        return news == null ? Collections.<NewsItem>emptyList() : news;
    }
}
