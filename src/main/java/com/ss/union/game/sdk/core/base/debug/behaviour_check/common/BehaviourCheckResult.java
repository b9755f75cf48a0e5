package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

/**
 * A finding of the behaviour check.
 */
public interface BehaviourCheckResult {
}
