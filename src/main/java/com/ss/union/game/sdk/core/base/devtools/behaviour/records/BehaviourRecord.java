package com.ss.union.game.sdk.core.base.devtools.behaviour.records;

import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;

/**
 * One line of the behaviour check: an error or warning found against the rules, or a plain
 * message.
 */
public class BehaviourRecord {
    public enum Type {
        ERROR,
        WARNING,
        GUIDE,
        INFO
    }

    public final Type type;
    public final BehaviourCheckError error;
    public final String message;

    public BehaviourRecord(Type type, BehaviourCheckError error, String message) {
        this.type = type;
        this.error = error;
        this.message = message;
    }
}
