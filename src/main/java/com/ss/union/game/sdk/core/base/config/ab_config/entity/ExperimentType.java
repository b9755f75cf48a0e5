package com.ss.union.game.sdk.core.base.config.ab_config.entity;

/**
 * The SDK's A/B experiments, each under its key in the app config's "ab_config".
 */
public enum ExperimentType {
    DY_REAL_NAME_EXPERIMENT("dy_real_name_experiment");

    public final String key;

    ExperimentType(String key) {
        this.key = key;
    }
}
