package com.ss.union.game.sdk.core.base.punish.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The punishments of a check answer; empty when the answer holds none.
 */
public class PunishInfoList {
    public List<PunishInfo> infoList = new ArrayList<>();

    public void parse(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                infoList.add(PunishInfo.parse(object));
            }
        }
    }
}
