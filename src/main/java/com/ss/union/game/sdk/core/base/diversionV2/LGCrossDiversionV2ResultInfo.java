package com.ss.union.game.sdk.core.base.diversionV2;

import org.json.JSONObject;

/**
 * One cross-promotion campaign: the entry icon, the page it opens, its active period (epoch ms,
 * sent in seconds) and the pop-up caps.
 */
public class LGCrossDiversionV2ResultInfo {
    public String bigIcon = "";
    public int hasMission;
    public long startTime;
    public long endTime;
    public String popUpUrl = "";
    public String versionId = "";
    public int totalPopupFrequency;
    public int dailyPopupFrequency;

    /**
     * A null config leaves the defaults, which show nothing.
     */
    public void parse(JSONObject config) {
        if (config == null) {
            return;
        }
        bigIcon = config.optString("big_icon");
        hasMission = config.optInt("has_mission");
        startTime = config.optLong("start_time") * 1000;
        endTime = config.optLong("end_time") * 1000;
        popUpUrl = config.optString("pop_up_url");
        versionId = config.optString("version_id");
        totalPopupFrequency = config.optInt("total_popup_frequency");
        dailyPopupFrequency = config.optInt("daily_popup_frequency");
    }
}
