package com.daltedex.smartdialer.operation;

import com.daltedex.dialer.base.pref.PrefUtil;

import org.json.JSONObject;

/**
 * The host's operation (campaign) configuration, as the in-app message service sends it: kept
 * whole, and each entry's version, so that a newer one replaces it.
 */
public class OperationManager {
    public static final String PREF_CONFIG = "operation_config";

    /** Keeps the configuration unless it is older than the kept one (its "version"). */
    public static void parseConfig(JSONObject config) {
        long version = config.optLong("version", 0L);
        String kept = PrefUtil.getKeyString(PREF_CONFIG, null);
        if (kept != null) {
            try {
                if (new JSONObject(kept).optLong("version", 0L) > version) {
                    return;
                }
            } catch (org.json.JSONException e) {
                // a broken kept one is replaced
            }
        }
        PrefUtil.setKey(PREF_CONFIG, config.toString());
    }
}
