package com.ss.union.game.sdk.core.diversion.callback;

/**
 * Passed by the game when it reports a granted cross-promotion DIY reward.
 */
public interface LGCrossDiversionRewardResultCallback {
}
