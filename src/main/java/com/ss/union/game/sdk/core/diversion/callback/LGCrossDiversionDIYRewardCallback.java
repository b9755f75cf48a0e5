package com.ss.union.game.sdk.core.diversion.callback;

/**
 * Set by the game to hear of cross-promotion DIY rewards.
 */
public interface LGCrossDiversionDIYRewardCallback {
}
