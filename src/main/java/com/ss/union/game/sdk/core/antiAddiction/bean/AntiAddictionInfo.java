package com.ss.union.game.sdk.core.antiAddiction.bean;

import org.json.JSONObject;

/**
 * Play-time state of a device: remaining minutes today and whether a minor may not play now at
 * all (is_in_minor_limit), stamped with the server time (extra.now, epoch seconds) and device.
 */
public class AntiAddictionInfo {
    public int remainingTime;
    public boolean isInMinorLimit;
    public long updateTime;
    public String deviceId;

    /**
     * Takes the whole answer or its data object.
     */
    public void parse(JSONObject answer, JSONObject extra, String did) {
        JSONObject data = answer == null || answer.optJSONObject("data") == null ? answer : answer.optJSONObject("data");
        if (data != null) {
            remainingTime = data.optInt("remaining_time");
            isInMinorLimit = data.optBoolean("is_in_minor_limit");
        }
        updateTime = extra != null && extra.has("now") ? extra.optLong("now") : System.currentTimeMillis() / 1000;
        deviceId = did;
    }
}
