// Stand-in for the host's A/B experiment client (com.daltedex.ezalter.EzalterClient): not rebuilt.
// Diversions (experiments) are triggered by name and their parameters read by key. No experiment
// server is linked: nothing is in an experiment, so every parameter reads its default.
package com.daltedex.ezalter;

import java.util.ArrayList;

public final class EzalterClient {

    private static final EzalterClient sInstance = new EzalterClient();

    private EzalterClient() {
    }

    public static EzalterClient getInstance() {
        return sInstance;
    }

    public void triggerDiversion(ArrayList<String> diversions) {
    }

    public String getParamValue(String key, String defaultValue) {
        return defaultValue;
    }
}
