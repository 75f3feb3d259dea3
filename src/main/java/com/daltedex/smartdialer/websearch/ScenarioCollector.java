package com.daltedex.smartdialer.websearch;

import com.daltedex.smartdialer.usage.StatRecorder;

/**
 * Records a scenario event of the web search and news part.
 */
public class ScenarioCollector {
    public static void customEvent(String event) {
        StatRecorder.recordEvent("path_scenario", event);
    }
}
