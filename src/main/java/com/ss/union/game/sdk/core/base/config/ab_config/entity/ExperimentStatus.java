package com.ss.union.game.sdk.core.base.config.ab_config.entity;

/**
 * Whether an experiment runs ("open") or not ("close").
 */
public enum ExperimentStatus {
    OPEN, CLOSE
}
