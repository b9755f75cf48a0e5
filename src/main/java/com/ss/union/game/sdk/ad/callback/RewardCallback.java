/*
 * Base ad listener plus the reward verification result and skip notification.
 */
package com.ss.union.game.sdk.ad.callback;

public interface RewardCallback extends AdCallback {
    void onVerify(boolean verify, float amount, String name);
    void onSkip();
}
