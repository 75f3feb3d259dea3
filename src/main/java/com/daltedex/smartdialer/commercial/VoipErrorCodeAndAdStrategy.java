package com.daltedex.smartdialer.commercial;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The VoIP error codes and the ad shown for each, as the in-app message service sends them: a
 * file it downloaded, under a version (its display text). A new version's file is read and kept.
 */
public class VoipErrorCodeAndAdStrategy {
    private static final String TAG = "VoipErrorCodeAndAdStrategy";
    public static final String PREF_VERSION = "voip_error_code_strategy_version";
    public static final String PREF_STRATEGY = "voip_error_code_strategy";
    private static final VoipErrorCodeAndAdStrategy sInstance = new VoipErrorCodeAndAdStrategy();

    public static VoipErrorCodeAndAdStrategy getInstance() {
        return sInstance;
    }

    /** Reads the file when its version differs from the kept one; a missing file changes nothing. */
    public void updateStrategyIfNecessary(String version, String filePath) {
        if (version == null || version.equals(PrefUtil.getKeyString(PREF_VERSION, null)) || filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return;
        }
        try {
            PrefUtil.setKey(PREF_STRATEGY, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            PrefUtil.setKey(PREF_VERSION, version);
        } catch (IOException e) {
            TLog.e(TAG, "updateStrategyIfNecessary: %s", e);
        }
    }
}
