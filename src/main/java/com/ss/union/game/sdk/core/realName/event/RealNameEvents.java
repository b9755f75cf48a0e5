/*
 * Reports each real-name step as a one-entry map under a single event name. For example,
 * onLinkTipsShow(true) sends {link_tips_show: adult}. The two link-source calls share the key
 * link_source and differ only in its value.
 */
package com.ss.union.game.sdk.core.realName.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the real-name flow.
 */
public class RealNameEvents {
    static final String EVENT_NAME = "ohayoo_sdk_real_name";

    public static void onLinkTipsShow(boolean isAdult) {
        report("link_tips_show", isAdult ? "adult" : "minor");
    }

    public static void onDouYinConnection() {
        report("link_source", "douyin");
    }

    public static void onAccountConnection() {
        report("link_source", "account");
    }

    public static void onDyAuthSelectShow() {
        report("dy_auth_select_show", "1");
    }

    private static void report(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        PageStater.onEvent(EVENT_NAME, map);
    }
}
