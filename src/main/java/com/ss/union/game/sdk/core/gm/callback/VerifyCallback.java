/*
 * Outcome of the server's check of one GM activation code.
 */
package com.ss.union.game.sdk.core.gm.callback;

public interface VerifyCallback {
    void onSuccess();

    void onFail(int code, String message);
}
