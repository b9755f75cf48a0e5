package com.ss.union.game.sdk.ad.tracker;

import com.ss.union.game.sdk.ad.util2.AdLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps which placements have an ad on screen, from the show call to the close, and logs how long
 * each one stayed.
 */
public class AdLifecycleTracker {
    private static final Map<String, Long> showingSince = new HashMap<>();

    public static synchronized void trackShow(String codeId) {
        showingSince.put(codeId, System.currentTimeMillis());
        AdLogger.log("AdLifecycleTracker show " + codeId + ", showing " + showingSince.keySet());
    }

    public static synchronized void trackClose(String codeId) {
        Long since = showingSince.remove(codeId);
        if (since != null) {
            AdLogger.log("AdLifecycleTracker close " + codeId + " after " + (System.currentTimeMillis() - since) + " ms");
        }
    }
}
