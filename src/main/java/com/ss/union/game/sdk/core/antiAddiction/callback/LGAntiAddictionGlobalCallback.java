package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * The game's callback for the moment anti-addiction blocks play.
 */
public interface LGAntiAddictionGlobalCallback {
    void onTriggerAntiAddiction();
}
