/*
 * Keeps the last app config's A/B object and parses one experiment from it on each query; update
 * swaps the whole object at once.
 */
package com.ss.union.game.sdk.core.base.config.ab_config;

import com.ss.union.game.sdk.core.base.config.ab_config.entity.AbConfigEntity;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;

import org.json.JSONObject;

/**
 * The A/B experiments of the last app config ("ab_config").
 */
public class SDKAbConfigManager {
    private static final SDKAbConfigManager INSTANCE = new SDKAbConfigManager();
    /**
     * Volatile, so a reader on another thread sees the newest object that update stored.
     */
    private volatile JSONObject abConfig = new JSONObject();

    public static SDKAbConfigManager getInstance() {
        return INSTANCE;
    }

    public void update(JSONObject config) {
        abConfig = config == null ? new JSONObject() : config;
    }

    public AbConfigEntity getAbConfig(ExperimentType type) {
        // A missing key parses as a closed experiment with no group.
        return AbConfigEntity.parse(abConfig.optJSONObject(type.key));
    }
}
