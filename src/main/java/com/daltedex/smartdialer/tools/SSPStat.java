/*
 * Records ad exposure and click events to one shared usage path, each as a map built by event().
 * Both event kinds carry platform, tu, rank and the s key; an exposure also carries expid, title,
 * desc and url.
 */
package com.daltedex.smartdialer.tools;

import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's ad events (SSP): an ad's exposure ("ed") and click, per platform and slot, recorded
 * on the usage path "path_ssp".
 */
public class SSPStat {
    public static final String PATH = "path_ssp";
    private static final SSPStat sInst = new SSPStat();

    public static SSPStat getInst() {
        return sInst;
    }

    public void ed(int platform, int tu, int rank, int expid, String title, String desc, String url) {
        // The shorter overload records the exposure with a null skey.
        ed(platform, tu, rank, expid, title, desc, url, null);
    }

    public void ed(int platform, int tu, int rank, int expid, String title, String desc, String url, String skey) {
        Map<String, Object> values = event("ed", platform, tu, rank, skey);
        values.put("expid", expid);
        values.put("title", title);
        values.put("desc", desc);
        values.put("url", url);
        StatRecorder.record(PATH, values);
    }

    public void click(int platform, int tu, int rank, String skey) {
        StatRecorder.record(PATH, event("click", platform, tu, rank, skey));
    }

    /**
     * Fields common to both event kinds; skey may be null and is stored as a null value under s.
     */
    private static Map<String, Object> event(String name, int platform, int tu, int rank, String skey) {
        Map<String, Object> values = new HashMap<>();
        values.put("event", name);
        values.put("platform", platform);
        values.put("tu", tu);
        values.put("rank", rank);
        values.put("s", skey);
        return values;
    }
}
