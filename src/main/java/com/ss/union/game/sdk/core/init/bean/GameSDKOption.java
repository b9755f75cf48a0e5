/*
 * Maps the server's SDK option JSON onto plain public fields. parse accepts either the full answer
 * or its data object, copies the pieces it knows, and keeps the chosen object in data for anything
 * else.
 */
package com.ss.union.game.sdk.core.init.bean;

import org.json.JSONObject;

/**
 * The SDK options the server hands out with the app config: real-name settings, the age tips text,
 * the announcement page, the A/B experiments and an available upgrade.
 */
public class GameSDKOption {

    /**
     * sdkConfig and ageTipsConfig start out present with empty contents; upgradeInfo and abConfig
     * stay null when the answer lacks them.
     */
    public SdkConfig sdkConfig = new SdkConfig();
    public AgeTipsConfig ageTipsConfig = new AgeTipsConfig();
    public UpgradeInfo upgradeInfo;
    public String announcementUrl = "";
    public JSONObject abConfig;
    public JSONObject data;

    /**
     * Takes the whole answer or its data object. Returns null for null.
     */
    public static GameSDKOption parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        // A data value that is missing or not an object makes the given object itself the data, so
        // {"age_tips":{...}} and {"data":{"age_tips":{...}}} give the same result.
        if (data == null) {
            data = json;
        }
        GameSDKOption option = new GameSDKOption();
        option.data = data;
        JSONObject sdkConfig = data.optJSONObject("sdk_config");
        if (sdkConfig != null) {
            JSONObject realName = sdkConfig.optJSONObject("real_name");
            if (realName != null) {
                option.sdkConfig.realName.config = realName.optJSONObject("config");
            }
        }
        JSONObject ageTips = data.optJSONObject("age_tips");
        if (ageTips != null) {
            // optString yields an empty string for a missing content key, not null.
            option.ageTipsConfig.content = ageTips.optString("content");
        }
        option.abConfig = data.optJSONObject("ab_config");
        JSONObject announcement = data.optJSONObject("announcement");
        if (announcement != null) {
            // An announcement object without url also leaves the URL empty.
            option.announcementUrl = announcement.optString("url");
        }
        JSONObject upgrade = data.optJSONObject("upgrade");
        if (upgrade != null) {
            UpgradeInfo info = new UpgradeInfo();
            info.url = upgrade.optString("url");
            // A missing force flag reads as false, so the upgrade counts as optional by default.
            info.force = upgrade.optBoolean("force");
            info.title = upgrade.optString("title");
            info.versionName = upgrade.optString("version_name");
            info.description = upgrade.optString("description");
            option.upgradeInfo = info;
        }
        return option;
    }

    public static class SdkConfig {
        public RealName realName = new RealName();
    }

    public static class RealName {
        public JSONObject config;
    }

    public static class AgeTipsConfig {
        public String content = "";
    }

    public static class UpgradeInfo {
        public String url;
        public boolean force;
        public String title;
        public String versionName;
        public String description;
    }
}
