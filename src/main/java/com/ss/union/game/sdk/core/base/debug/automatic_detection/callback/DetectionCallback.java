package com.ss.union.game.sdk.core.base.debug.automatic_detection.callback;

/**
 * Result of an automatic-detection request.
 */
public interface DetectionCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
