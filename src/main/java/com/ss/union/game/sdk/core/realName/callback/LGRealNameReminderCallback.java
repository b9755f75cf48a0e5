package com.ss.union.game.sdk.core.realName.callback;

/**
 * Told when the real-name reminder page closes.
 */
public interface LGRealNameReminderCallback {
    void close();
}
