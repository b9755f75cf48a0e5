/*
 * Keeps the latest GameSDKOption in static state and spreads parts of it out. saveOption stores
 * the option, publishes its upgrade info, passes its A/B config to SDKAbConfigManager, and parses
 * the float-ball and personal-protection entries from its data object. getAgeTips and
 * Announcement.getUrl read the stored option and return an empty string until one has been saved.
 * The real-name getters only forward to RealNameConfig.
 */
package com.ss.union.game.sdk.core.cloud.config;

import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.realName.config.RealNameConfig;

import org.json.JSONObject;

/**
 * Hands the SDK options from the app config on to the features built on them: the cross-promotion
 * config, the float ball, the age tips, the announcement page, the
 * A/B experiments, the real-name settings and the upgrade prompt.
 */
public class CrossDiversionCallbackHelper {

    public static class OptionNotifier {

        /**
         * A null option (the answer could not be read) keeps the options stored before.
         */
        public static void onOptionUpdated(GameSDKOption option) {
            SdkConfigStore.saveOption(option);
        }

        public static class UpgradeConfig {
            /**
             * Null until the first save; each later save overwrites it, even with a null
             * upgradeInfo.
             */
            public static GameSDKOption.UpgradeInfo current;
        }
    }

    public static class SdkConfigStore {
        private static GameSDKOption option;
        /**
         * Page of the personal-information protection settings.
         */
        public static final StringSetting personalProtectionUrl = new StringSetting();

        public static void saveOption(GameSDKOption option) {
            if (option == null) {
                return;
            }
            SdkConfigStore.option = option;
            OptionNotifier.UpgradeConfig.current = option.upgradeInfo;
            SDKAbConfigManager.getInstance().update(option.abConfig);
            // A null data object is treated as empty, so that entry parses nothing and the earlier
            // values stay. For example, a new option lacking "float_ball" leaves the old icon and
            // link in place.
            JSONObject data = option.data == null ? new JSONObject() : option.data;
            Config.floatBall.parse(data.optJSONObject("float_ball"));
            JSONObject personalProtection = data.optJSONObject("personal_protection");
            if (personalProtection != null) {
                // Once the object is present, optString gives "" for a missing url, which clears
                // the earlier value.
                personalProtectionUrl.value = personalProtection.optString("url");
            }
        }

        public static class SdkConfigCache {
            public static String getAgeTips() {
                // After a save, option.ageTipsConfig is used without a null check.
                return option == null ? "" : option.ageTipsConfig.content;
            }
        }
    }

    public static class Settings {
        public static class Announcement {
            public static String getUrl() {
                return SdkConfigStore.option == null ? "" : SdkConfigStore.option.announcementUrl;
            }
        }

        public static class RealName {
            public static class Device {
                public static boolean isAutoShowEnabled() {
                    return RealNameConfig.isDeviceAutoShowEnabled();
                }
            }

            public static class DyQuickAuth {
                public static JSONObject getConfig() {
                    return RealNameConfig.getDyQuickAuthConfig();
                }
            }
        }
    }

    public static class StringSetting {
        /**
         * Starts as "", and optString never returns null, so get never returns null.
         */
        private String value = "";

        public String get() {
            return value;
        }
    }

    /**
     * A single shared instance that each save updates in place, so readers keep a reference that
     * stays current.
     */
    public static class Config {
        /**
         * Icon and page of the vapp float ball.
         */
        public static final FloatBallConfig floatBall = new FloatBallConfig();
    }

    public static class FloatBallConfig {
        private String iconUrl = "";
        private String linkUrl = "";

        /**
         * A null json keeps the earlier values; an object missing a key sets that value to "".
         */
        void parse(JSONObject json) {
            if (json != null) {
                iconUrl = json.optString("icon_url");
                linkUrl = json.optString("link_url");
            }
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
