/*
 * Plain holder of two flags read from the server's JSON answer.
 */
package com.ss.union.game.sdk.core.base.third.entity;

import org.json.JSONObject;

/**
 * Real-name state taken over from the open-platform account.
 */
public class DyRealNameEntity {
    public boolean has_identify_validated;
    public boolean is_adult;

    /**
     * optBoolean gives false for a missing key, so an answer without these fields reads as not
     * validated and not adult. data must be non-null.
     */
    public static DyRealNameEntity parse(JSONObject data) {
        DyRealNameEntity entity = new DyRealNameEntity();
        entity.has_identify_validated = data.optBoolean("has_identify_validated");
        entity.is_adult = data.optBoolean("is_adult");
        return entity;
    }
}
