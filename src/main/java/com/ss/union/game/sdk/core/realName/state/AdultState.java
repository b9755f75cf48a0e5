package com.ss.union.game.sdk.core.realName.state;

import com.ss.union.game.sdk.core.realName.cache.RealNameCache;

/**
 * Whether the player is known to be an adult, from the last real-name result; kept in the device's
 * real-name cache.
 */
public class AdultState {

    public static void update(boolean isAdult) {
        RealNameCache.DeviceState.setAdult(isAdult);
    }
}
