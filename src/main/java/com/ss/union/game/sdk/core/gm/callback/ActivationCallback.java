/*
 * Told once the GM activation dialog has had a code accepted and closed.
 */
package com.ss.union.game.sdk.core.gm.callback;

public interface ActivationCallback {
    void onActivated();
}
