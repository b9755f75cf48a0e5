/*
 * Static doors from the game to SDK singletons: the real-name manager, the personal-protection
 * service, and the anti-addiction result callback.
 */
package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.core.addiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalProtectionService;
import com.ss.union.game.sdk.core.personalProtection.LGPersonalProtectionServiceImpl;
import com.ss.union.game.sdk.core.realName.RealNameManager;

/**
 * The game's entry to the SDK's services: real name and anti-addiction, and the
 * personal-information-protection page.
 */
public class LGSDKDevKit {

    public static RealNameManager getRealNameManager() {
        return RealNameManager.getInstance();
    }

    public static LGPersonalProtectionService getPersonalProtectionService() {
        return LGPersonalProtectionServiceImpl.getInstance();
    }

    /**
     * The callback always lands on the device anti-addiction flow, whatever the login mode,
     * because AntiAddictionManager passes it there unconditionally.
     */
    public static void setLGAntiAddictionResultCallback(LGAntiAddictionResultCallback callback) {
        AntiAddictionManager.getInstance().setLGAntiAddictionGlobalCallback(callback);
    }
}
