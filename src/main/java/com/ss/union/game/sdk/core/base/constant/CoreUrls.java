/*
 * Backend endpoints, each the base URL plus a fixed path, grouped by feature.
 */
package com.ss.union.game.sdk.core.base.constant;

public class CoreUrls {
    /**
     * Computed when the class first loads, and each nested class when it is first used, so the
     * base URL setting must be in place before then; later changes are not seen.
     */
    public static final String URL_CONFIG = LGUris.path("/game_sdk/config");

    public static final class Init {
        public static final String URL_INIT_UPDATE_APP_ID = LGUris.path("/game_sdk/init/update_app_id");
        public static final String URL_SDK_REGISTER = LGUris.path("/game_sdk/init/sdk_register");
        public static final String URL_MODULE_REGISTER = LGUris.path("/game_sdk/init/module_register");
    }

    public static final class Privacy {
        public static final String URL_PRIVACY_POLICY_CONFIG = LGUris.path("/game_sdk/privacy/config");
    }

    public static final class RealName {
        public static final String URL_GET_ANTI_ADDICTION_INFO = LGUris.path("/game_sdk/anti_addiction/info");
    }

    public static final class Gm {
        public static final String URL_VERIFY_ACTIVATION_CODE = LGUris.path("/game_sdk/gm/verify_activation_code");
    }
}
