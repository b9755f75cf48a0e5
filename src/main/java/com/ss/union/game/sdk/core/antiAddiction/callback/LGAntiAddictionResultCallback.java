package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * Result of an anti-addiction check: 0 the SDK is not initialised, 1 passed, 2 blocked.
 */
public interface LGAntiAddictionResultCallback {
    void onTriggerAntiAddictionResult(int result);
}
