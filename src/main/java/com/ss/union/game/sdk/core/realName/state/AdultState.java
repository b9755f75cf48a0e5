package com.ss.union.game.sdk.core.realName.state;

/**
 * Whether the player is known to be an adult, from the last real-name result.
 */
public class AdultState {
    private static volatile boolean adult;

    public static void update(boolean isAdult) {
        adult = isAdult;
    }
}
