/*
 * Each click method sends one PageStater event under EVENT_NAME with a single "click" entry naming
 * what was tapped; for example, onBallClick sends {click=ball}.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Click events of the vapp float ball, sent through PageStater under one event name.
 */
public class VappEventTracker {

    static final String EVENT_NAME = "ohayoo_sdk_vapp_float_ball";

    public static void onBallClick() {
        report("ball");
    }

    public static void onVappIconClick() {
        report("vapp_icon");
    }

    public static void onAdVolumeStateClick() {
        report("ad_volume_state");
    }

    public static void onAdVolumeUseClick() {
        report("ad_volume_use");
    }

    private static void report(String target) {
        // A fresh map for each call, so one report's params never carry into another.
        Map<String, String> map = new HashMap<>();
        map.put("click", target);
        PageStater.onEvent(EVENT_NAME, map);
    }
}
