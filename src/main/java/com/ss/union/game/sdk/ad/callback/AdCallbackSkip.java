/*
 * Extends the base ad listener with only a skip notification.
 */
package com.ss.union.game.sdk.ad.callback;

public interface AdCallbackSkip extends AdCallback {
    void onSkip();
}
