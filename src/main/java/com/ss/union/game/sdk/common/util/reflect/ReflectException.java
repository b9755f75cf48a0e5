package com.ss.union.game.sdk.common.util.reflect;

/**
 * Thrown by ReflectUtils when a class, constructor or method cannot be found or the call fails.
 */
public class ReflectException extends RuntimeException {

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
