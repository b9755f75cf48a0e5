package com.ss.union.game.sdk.core.base.config.ab_config.entity;

/**
 * Group of the device in an experiment: A gets the new behaviour, B is the control group.
 */
public enum Group {
    A, B
}
