/*
 * Single-method listener; onFinish takes no arguments and returns nothing.
 */
package com.ss.union.game.sdk.core.base.init.callback;

public interface LGSplashInitCallback {
    void onFinish();
}
