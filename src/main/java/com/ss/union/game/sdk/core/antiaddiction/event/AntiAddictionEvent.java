/*
 * Sends the countdown-finished event through PageStater with countdown=finish, building a fresh
 * parameter map on each call.
 */
package com.ss.union.game.sdk.core.antiaddiction.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the anti-addiction countdown.
 */
public class AntiAddictionEvent {
    static final String EVENT_NAME = "ohayoo_sdk_anti_addiction";

    public static void onCountdownFinish() {
        Map<String, String> map = new HashMap<>();
        map.put("countdown", "finish");
        PageStater.onEvent(EVENT_NAME, map);
    }
}
