package com.ss.union.game.sdk.core.base.config.ab_config.entity;

import org.json.JSONObject;

/**
 * One experiment of the app config: {"status": "open"|"close", "group_name": "A"|"B"}. A missing
 * or unknown status counts as closed, an unknown group as none.
 */
public class AbConfigEntity {
    public ExperimentStatus status = ExperimentStatus.CLOSE;
    public Group group_name;

    public static AbConfigEntity parse(JSONObject json) {
        AbConfigEntity entity = new AbConfigEntity();
        if (json != null) {
            if ("open".equalsIgnoreCase(json.optString("status"))) {
                entity.status = ExperimentStatus.OPEN;
            }
            String group = json.optString("group_name");
            for (Group value : Group.values()) {
                if (value.name().equalsIgnoreCase(group)) {
                    entity.group_name = value;
                }
            }
        }
        return entity;
    }
}
