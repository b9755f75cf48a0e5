/*
 * Single-method listener; onCall takes no arguments and returns nothing.
 */
package com.ss.union.game.sdk.core.base.init.callback;

public interface LGRequestAppLogCallback {
    void onCall();
}
