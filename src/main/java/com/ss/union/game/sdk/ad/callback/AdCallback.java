/*
 * Listener contract for an ad's show, click, close and error events.
 */
package com.ss.union.game.sdk.ad.callback;

public interface AdCallback {
    void onShow();
    void onClick();
    void onClose();
    void onError(int code, String msg);
}
