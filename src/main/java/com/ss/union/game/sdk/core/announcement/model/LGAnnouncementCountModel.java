package com.ss.union.game.sdk.core.announcement.model;

import org.json.JSONObject;

/**
 * Unread-announcement count as the server answers it: {"total": n}.
 */
public class LGAnnouncementCountModel {
    public int total;

    public void parse(JSONObject data) {
        total = data.optInt("total");
    }
}
