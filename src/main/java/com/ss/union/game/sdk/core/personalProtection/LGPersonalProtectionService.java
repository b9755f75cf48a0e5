package com.ss.union.game.sdk.core.personalProtection;

/**
 * Opens the personal-information-protection settings page.
 */
public interface LGPersonalProtectionService {
    void openPersonalPrivacySettingWindow(LGPersonalWindowCallback callback);
}
