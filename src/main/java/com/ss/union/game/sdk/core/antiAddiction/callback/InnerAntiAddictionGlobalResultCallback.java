package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * Anti-addiction result of the account component: true when the player passed.
 */
public interface InnerAntiAddictionGlobalResultCallback {
    void onTriggerAntiAddictionResult(boolean passed);
}
