/*
 * Callback for the two answers a user can give to an update prompt: confirm or cancel.
 */
package com.ss.union.game.sdk.core.update.api;

public interface UpdateCallback {

    void onConfirm();

    void onCancel();
}
