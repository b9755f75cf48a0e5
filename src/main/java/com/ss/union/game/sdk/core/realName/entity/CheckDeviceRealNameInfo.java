package com.ss.union.game.sdk.core.realName.entity;

import org.json.JSONObject;

/**
 * The device's real-name state as the server answers it. identify_source tells which account the
 * state was linked from when show_link_tips asks to tell the player about it.
 */
public class CheckDeviceRealNameInfo {
    public static final int DOU_YIN_REAL_NAME_CONNECTION = 1;
    public static final int OHAYOO_REAL_NAME_CONNECTION = 2;

    public boolean is_identify_validated;
    public boolean is_adult;
    public boolean show_link_tips;
    public int identify_source;
    public String link_tips;

    public static CheckDeviceRealNameInfo parse(JSONObject data) {
        CheckDeviceRealNameInfo info = new CheckDeviceRealNameInfo();
        info.is_identify_validated = data.optBoolean("is_identify_validated");
        info.is_adult = data.optBoolean("is_adult");
        info.show_link_tips = data.optBoolean("show_link_tips");
        info.identify_source = data.optInt("identify_source");
        info.link_tips = data.optString("link_tips");
        return info;
    }
}
