/*
 * Extends the base ad listener with skip and playback-finished notifications.
 */
package com.ss.union.game.sdk.ad.callback;

public interface AdCallbackExt extends AdCallback{
    void onSkip();
    void onFinish();
}
