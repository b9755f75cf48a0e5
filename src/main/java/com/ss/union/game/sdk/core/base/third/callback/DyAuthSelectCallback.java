package com.ss.union.game.sdk.core.base.third.callback;

/**
 * The player's choice on the quick-auth page.
 */
public interface DyAuthSelectCallback {
    void noUseDyAuth();

    void useDyAuth();
}
