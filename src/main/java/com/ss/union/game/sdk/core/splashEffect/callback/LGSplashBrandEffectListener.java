/*
 * Callback interface with one method, onFinish, for the end of the splash effect.
 */
package com.ss.union.game.sdk.core.splashEffect.callback;

public interface LGSplashBrandEffectListener {
    void onFinish();
}
