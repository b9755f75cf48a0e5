package com.ss.union.game.sdk.core.personalProtection;

/**
 * Told when the personal-information-protection page shows and when it closes.
 */
public interface LGPersonalWindowCallback {
    void onShow();

    void onClose();
}
