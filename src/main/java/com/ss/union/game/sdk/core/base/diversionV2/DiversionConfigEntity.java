package com.ss.union.game.sdk.core.base.diversionV2;

import org.json.JSONObject;

/**
 * The "cross_diversion_config" object: the player's test group and the campaign config that
 * LGCrossDiversionV2ResultInfo reads.
 */
public class DiversionConfigEntity {
    public String groupName;
    public JSONObject config;

    public void parse(JSONObject json) {
        groupName = json.optString("group_name");
        config = json.optJSONObject("config");
    }
}
