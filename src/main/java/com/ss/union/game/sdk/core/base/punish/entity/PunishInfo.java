package com.ss.union.game.sdk.core.base.punish.entity;

import org.json.JSONObject;

/**
 * One punishment of the check answer: its kind (punish_info_id) and the text to show.
 */
public class PunishInfo {
    public int punish_info_id;
    public String dialog_tips;

    static PunishInfo parse(JSONObject object) {
        PunishInfo info = new PunishInfo();
        info.punish_info_id = object.optInt("punish_info_id");
        info.dialog_tips = object.optString("dialog_tips");
        return info;
    }
}
