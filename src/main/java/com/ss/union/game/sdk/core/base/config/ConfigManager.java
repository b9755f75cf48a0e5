/*
 * Loads SDK settings into static fields of nested holder classes, which the rest of the SDK reads
 * through static getters. init picks one source for the app, login, push, pay and package
 * sections: the third-party params JSON held by ThirdParamsConfigManager when it is in memory or
 * in its cache, otherwise Android resources read through ResourceUtils. Every parse step passes
 * the field's current value as its fallback, so a key the source lacks leaves the earlier value in
 * place. Ad bidding settings are filled separately by AdConfig.parse from a caller-supplied JSON
 * and persisted in a PreferenceStore.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;

import com.ss.union.game.sdk.core.base.component.ComponentChecker;

import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.log.LogUtil;

import org.json.JSONObject;

/**
 * 配置管理器，需要在init方法中调用parse方法对不通的模块进行解析
 */
public class ConfigManager {
    /**
     * Log tag shared by every nested class, so all their messages appear under one tag.
     */
    private static final String TAG = "ConfigManager";

    /**
     * Chooses one source for every section: the third-party params JSON when one is in memory or
     * can be loaded from its cache, otherwise the app's resources. It is synchronized so two
     * callers cannot interleave the two paths over the shared static fields.
     */
    public static synchronized void init() {
        // The cache is loaded only when nothing is in memory yet, so a JSON already held in memory
        // is kept rather than read again.
        if (ThirdParamsConfigManager.hasThirdParamsConfigExists()) {
            LogUtil.log(TAG, "参数缓存存在");
            // A null jsonObject after the existence check means the cache has not yet been read
            // into memory in this process.
            if (ThirdParamsConfigManager.jsonObject == null) {
                ThirdParamsConfigManager.loadThirdParamsConfig();
                LogUtil.log(TAG, "从内存中取出");
            }
        }

        // The branch is chosen once for all five sections, so they never mix sources in one call;
        // the parseFromThirdConfig methods dereference jsonObject without a null check and rely on
        // this test.
        if (ThirdParamsConfigManager.jsonObject != null) {
            AppConfig.parseFromThirdConfig();
            LoginConfig.parseFromThirdConfig();
            PushConfig.parseFromThirdConfig();
            PayConfig.parseFromThirdConfig();
            PackageConfig.parseFromThirdConfig();
            LogUtil.log(TAG, "ThirdParamsConfigManager.jsonObject != null");
        } else {
            // Resource path: taken when no cache exists, or when loading it still left jsonObject
            // null.
            AppConfig.parse();
            LoginConfig.parse();
            PushConfig.parse();
            PayConfig.parse();
            PackageConfig.parse();
            LogUtil.log(TAG, "ThirdParamsConfigManager.jsonObject == null");
        }
    }

    /**
     * 包名配置
     */
    public static final class PackageConfig {
        /**
         * Starts empty and stays empty on the resource path when AppContext has no context, which
         * makes AppConfig.isGmPackage return false.
         */
        private static String packageName = "";

        /**
         * Takes the name from the running Context rather than from a resource entry; a null
         * context returns early and keeps the previous value.
         */
        private static void parse() {
            Context context = AppContext.getContext();
            if (context == null) {
                LogUtil.log(TAG, "context == null");
                return;
            }
            packageName = context.getPackageName();
            LogUtil.log(TAG, "packageName = " + packageName);
        }

        /**
         * On the third-party path the name comes only from the JSON key packageName, never from
         * the Context; if the key is absent, the previous value is kept, which is empty on a first
         * run.
         */
        private static void parseFromThirdConfig() {
            packageName = ThirdParamsConfigManager.jsonObject.optString("packageName", packageName);
        }

        public static String getPackageName() {
            return packageName;
        }
    }

    /**
     * 应用配置
     */
    public static final class AppConfig {
        /**
         * These initial values are what the getters return before init runs, and they are the
         * fallbacks passed on the first parse; for example mAgeTipsType starts at -1 and
         * mLoggerPrefix at LG_LOGGER.
         */
        private static String mAppLogSchema = "";
        private static String mAppName = "";
        private static String mAppCompanyName = "";
        private static String mAppCompanyRegisterAddress = "";
        private static String mChannel = "";
        private static String mAppPrivacyUpdateTime = "";
        private static String mAppPrivacyValidTime = "";
        private static int mAgeTipsType = -1;
        private static String mLoggerPrefix = "LG_LOGGER";
        private static boolean mUseTextureView = false;

        /**
         * Ad function and environment check start switched on; the other flags here start switched
         * off.
         */
        private static boolean mIsDebug = false;
        private static boolean mIsOpenSplashEffect = false;
        private static boolean mIsShowHealthAdvice = false;
        private static boolean mIsOhayooProduct = false;
        private static boolean mIsOpenAdFunction = true;
        private static boolean mIsOpenEnvCheck = true;
        private static boolean mIsGamePlatformSdk = false;
        private static boolean mIsActiveDeviceAntiaddiction = false;
        private static int mDiversionIconX = 0;
        private static int mDiversionIconY = 0;

        /**
         * Each ResourceUtils call passes the field's current value as its default, so the order of
         * these reads does not matter except where one field's value is used as another's default.
         */
        private static void parse() {
            mChannel = ResourceUtils.getStringWithDefault("lg_app_channel", mChannel);
            mAppName = ResourceUtils.getStringWithDefault("lg_app_name_v2", mAppName);
            mAppCompanyName = ResourceUtils.getStringWithDefault("lg_app_company_name", mAppCompanyName);
            mAppCompanyRegisterAddress = ResourceUtils.getStringWithDefault("lg_app_company_register_address", mAppCompanyRegisterAddress);
            mAppPrivacyUpdateTime = ResourceUtils.getStringWithDefault("lg_privacy_time_update", mAppPrivacyUpdateTime);
            mAppPrivacyValidTime = ResourceUtils.getStringWithDefault("lg_privacy_time_valid", mAppPrivacyValidTime);

            mIsOhayooProduct = ResourceUtils.getBoolean("lg_app_is_ohayoo_product", mIsOhayooProduct);

            mIsDebug = ResourceUtils.getBoolean("lg_debug_switch", mIsDebug);
            mAppLogSchema = ResourceUtils.getStringWithDefault("lg_applog_scheme", mAppLogSchema);
            mIsOpenSplashEffect = ResourceUtils.getBoolean("lg_splash_effect_switch_v2", mIsOpenSplashEffect);
            mIsShowHealthAdvice = ResourceUtils.getBoolean("lg_health_advice_switch", mIsShowHealthAdvice);
            mAgeTipsType = ResourceUtils.getInteger("lg_age_tips_type", mAgeTipsType);
            mIsOpenAdFunction = ResourceUtils.getBoolean("lg_ad_function_switch", mIsOpenAdFunction);
            mIsOpenEnvCheck = ResourceUtils.getBoolean("lg_env_check_switch", mIsOpenEnvCheck);
            mLoggerPrefix = ResourceUtils.getStringWithDefault("lg_logger_prefix", mLoggerPrefix);

            mIsGamePlatformSdk = ResourceUtils.getBoolean("lg_is_game_platform_sdk", mIsGamePlatformSdk);
            mIsActiveDeviceAntiaddiction = ResourceUtils.getBoolean("lg_active_device_antiaddiction_switch", mIsGamePlatformSdk);
            mDiversionIconX = ResourceUtils.getInteger("lg_diversion_icon_x", mDiversionIconX);
            mDiversionIconY = ResourceUtils.getInteger("lg_diversion_icon_y", mDiversionIconY);
            mUseTextureView = ResourceUtils.getBoolean("lg_ad_use_textureview", mUseTextureView);
        }

        /**
         * The org.json opt getters return the given fallback when a key is absent or its value
         * cannot be coerced. optString turns a number 12 into "12", optBoolean also accepts the
         * strings "true" and "false", and optInt accepts numeric strings, so
         * {"lg_age_tips_type":"2"} gives 2 while {"lg_age_tips_type":"x"} keeps the current value.
         */
        private static void parseFromThirdConfig() {
            JSONObject jsonObject = ThirdParamsConfigManager.jsonObject;

            mChannel = jsonObject.optString("lg_app_channel", mChannel);
            mAppName = jsonObject.optString("lg_app_name_v2", mAppName);
            mAppCompanyName = jsonObject.optString("lg_app_company_name", mAppCompanyName);
            mAppCompanyRegisterAddress = jsonObject.optString("lg_app_company_register_address", mAppCompanyRegisterAddress);
            mAppPrivacyUpdateTime = jsonObject.optString("lg_privacy_time_update", mAppPrivacyUpdateTime);
            mAppPrivacyValidTime = jsonObject.optString("lg_privacy_time_valid", mAppPrivacyValidTime);

            mIsOhayooProduct = jsonObject.optBoolean("lg_app_is_ohayoo_product", mIsOhayooProduct);

            mIsDebug = jsonObject.optBoolean("lg_debug_switch", mIsDebug);
            mAppLogSchema = jsonObject.optString("lg_applog_scheme", mAppLogSchema);
            mIsOpenSplashEffect = jsonObject.optBoolean("lg_splash_effect_switch_v2", mIsOpenSplashEffect);
            mIsShowHealthAdvice = jsonObject.optBoolean("lg_health_advice_switch", mIsShowHealthAdvice);
            mAgeTipsType = jsonObject.optInt("lg_age_tips_type", mAgeTipsType);
            mIsOpenAdFunction = jsonObject.optBoolean("lg_ad_function_switch", mIsOpenAdFunction);
            mIsOpenEnvCheck = jsonObject.optBoolean("lg_env_check_switch", mIsOpenEnvCheck);
            mLoggerPrefix = jsonObject.optString("lg_logger_prefix", mLoggerPrefix);

            mIsGamePlatformSdk = jsonObject.optBoolean("lg_is_game_platform_sdk", mIsGamePlatformSdk);
            mIsActiveDeviceAntiaddiction = jsonObject.optBoolean("lg_active_device_antiaddiction_switch", mIsGamePlatformSdk);

        }

        public static String loggerPrefix() {
            return mLoggerPrefix;
        }

        public static String appChannel() {
            return mChannel;
        }

        /***
         * 获取AppLog的Schema
         * @return 对应的schema
         */
        public static String appLogSchema() {
            return mAppLogSchema;
        }

        public static String appName() {
            return mAppName;
        }

        public static String appCompanyName() {
            return mAppCompanyName;
        }

        public static String appCompanyRegisterAddress() {
            return mAppCompanyRegisterAddress;
        }

        public static String appPrivacyUpdateTime() {
            return mAppPrivacyUpdateTime;
        }

        public static String appPrivacyValidTime() {
            return mAppPrivacyValidTime;
        }

        public static boolean isDebug() {
            return mIsDebug;
        }

        public static boolean isOpenSplashEffect() {
            return mIsOpenSplashEffect;
        }

        public static boolean isShowHealthAdvice() {
            return mIsShowHealthAdvice;
        }

        public static boolean appIsOhayooProduct() {
            return mIsOhayooProduct;
        }

        /**
         * Starts at -1 and keeps that value until a parse supplies lg_age_tips_type.
         */
        public static int ageTipsType() {
            return mAgeTipsType;
        }

        public static boolean isOpenAdFunction() {
            return mIsOpenAdFunction;
        }

        public static boolean isOpenEnvCheck() {
            return mIsOpenEnvCheck;
        }

        /**
         * 是否为游戏平台
         */
        public static boolean isGamePlatformSdk() {
            return mIsGamePlatformSdk;
        }

        /**
         * 是否启动激活设备防沉迷
         */
        public static boolean isActiveDeviceAntiaddiction() {
            return mIsActiveDeviceAntiaddiction;
        }

        /**
         * Only the resource path assigns the two coordinates; the JSON path leaves them at their
         * prior values, which start at 0.
         */
        public static int diversionIconX() {
            return mDiversionIconX;
        }

        public static int diversionIconY() {
            return mDiversionIconY;
        }

        /**
         * True only when both checks pass: the channel must equal a fixed literal exactly, and the
         * package name must contain a fixed fragment (String.contains is case-sensitive). It reads
         * PackageConfig at call time, and before init both fields are empty, so the result is
         * false.
         */
        public static boolean isGmPackage() {
            return "gmpkg".equals(mChannel) && PackageConfig.getPackageName().contains("GMbaibao");
        }

        public static boolean isUseTextureView() {
            return mUseTextureView;
        }
    }

    /**
     * 登录配置
     */
    public static final class LoginConfig {
        /**
         * Numeric codes stored in mLoginMode; after any parse, the field holds one of these two
         * values and nothing else.
         */
        private interface LoginMode {
            /**
             * 静默登录
             */
            int LOGIN_SILENT = 1;
            /**
             * 正常登录
             */
            int LOGIN_NORMAL = 2;
        }

        private static boolean mIsAccountEnable = false;
        /**
         * Starts at LOGIN_NORMAL and stays there when the login component is unsupported, because
         * both parse variants change it only inside the isLoginSupported check.
         */
        private static int mLoginMode = LoginMode.LOGIN_NORMAL;

        private static boolean mNickNameSystemSwitch = true;
        private static boolean mAllowGuestLoginSwitch = true;
        private static boolean mCanShowGuestLoginButton = true;
        private static boolean mSilentLoginFailShowToastSwitch = true;
        private static String mOneKeyCMAppID = "";
        private static String mOneKeyCMAppKey = "";
        private static String mOneKeyCUAppID = "";
        private static String mOneKeyCUAppKey = "";
        private static String mOneKeyCTAppID = "";
        private static String mOneKeyCTAppKey = "";

        private static void parse() {
            /**
             * 账号系统开关
             */
            mIsAccountEnable = ResourceUtils.getBoolean("lg_account_enable", mIsAccountEnable);
            // The mode is read only when the login component is present; otherwise the previous
            // mode stays.
            if (ComponentChecker.isLoginSupported()) {
                /**
                 * 设置拉起登录界面模式
                 */
                mLoginMode = ResourceUtils.getInteger("lg_account_login_mode", LoginMode.LOGIN_NORMAL);
                // Values other than the two known codes are coerced to normal mode; for example, a
                // resource value of 0 or 3 becomes LOGIN_NORMAL (2).
                if (mLoginMode != LoginMode.LOGIN_NORMAL && mLoginMode != LoginMode.LOGIN_SILENT) {
                    mLoginMode = LoginMode.LOGIN_NORMAL;
                }
            }
            /**
             * 静默登录失败是否提示吐司开关，默认开启。
             */
            mSilentLoginFailShowToastSwitch = ResourceUtils.getBoolean("lg_account_silent_login_fail_show_toast_switch", mSilentLoginFailShowToastSwitch);
            /**
             * 昵称开关，默认为true
             */
            mNickNameSystemSwitch = ResourceUtils.getBoolean("lg_account_nick_name_system_switch", mNickNameSystemSwitch);
            /**
             * 游客登录开关，默认为true
             */
            mAllowGuestLoginSwitch = ResourceUtils.getBoolean("lg_account_guest_login_switch", mAllowGuestLoginSwitch);
            /**
             * 是否可以显示游客登录按钮，默认为true
             */
            mCanShowGuestLoginButton = ResourceUtils.getBoolean("lg_account_can_show_guest_login_button", mCanShowGuestLoginButton);

            /**
             * 一键登录相关
             */
            mOneKeyCMAppID = ResourceUtils.getStringWithDefault("lg_account_one_key_app_id_cm", mOneKeyCMAppID);
            mOneKeyCMAppKey = ResourceUtils.getStringWithDefault("lg_account_one_key_app_key_cm", mOneKeyCMAppKey);
            mOneKeyCUAppID = ResourceUtils.getStringWithDefault("lg_account_one_key_app_id_cu", mOneKeyCUAppID);
            mOneKeyCUAppKey = ResourceUtils.getStringWithDefault("lg_account_one_key_app_key_cu", mOneKeyCUAppKey);
            mOneKeyCTAppID = ResourceUtils.getStringWithDefault("lg_account_one_key_app_id_ct", mOneKeyCTAppID);
            mOneKeyCTAppKey = ResourceUtils.getStringWithDefault("lg_account_one_key_app_key_ct", mOneKeyCTAppKey);
        }

        /**
         * Follows the same steps as parse, but reads the login mode as a string name instead of an
         * integer code, so the two sources encode the mode differently.
         */
        private static void parseFromThirdConfig() {
            JSONObject jsonObject = ThirdParamsConfigManager.jsonObject;

            /**
             * 账号系统开关
             */
            mIsAccountEnable = jsonObject.optBoolean("lg_account_enable", mIsAccountEnable);
            if (ComponentChecker.isLoginSupported()) {

                /**
                 * 设置拉起登录界面模式
                 */
                String loginMode = jsonObject.optString("lg_account_login_mode", "WINDOW_LOGIN");
                // Only the exact string WINDOW_LOGIN gives normal mode, and it is also the default
                // when the key is absent. Any other value selects silent mode, including an empty
                // string, a different case such as window_login, or a number that optString turns
                // into text.
                if ("WINDOW_LOGIN".equals(loginMode)) {
                    mLoginMode = LoginMode.LOGIN_NORMAL;
                } else {
                    mLoginMode = LoginMode.LOGIN_SILENT;
                }
                LogUtil.log(TAG, "跨端提示解析 mLoginMode" + mLoginMode);

            }
            /**
             * 静默登录失败是否提示吐司开关，默认开启。
             */
            mSilentLoginFailShowToastSwitch = jsonObject.optBoolean("lg_account_silent_login_fail_show_toast_switch", mSilentLoginFailShowToastSwitch);
            /**
             * 昵称开关，默认为true
             */
            mNickNameSystemSwitch = jsonObject.optBoolean("lg_account_nick_name_system_switch", mNickNameSystemSwitch);
            /**
             * 游客登录开关，默认为true
             */
            mAllowGuestLoginSwitch = jsonObject.optBoolean("lg_account_guest_login_switch", mAllowGuestLoginSwitch);
            /**
             * 是否可以显示游客登录按钮，默认为true
             */
            mCanShowGuestLoginButton = jsonObject.optBoolean("lg_account_can_show_guest_login_button", mCanShowGuestLoginButton);

            /**
             * 一键登录相关
             */
            mOneKeyCMAppID = jsonObject.optString("lg_account_one_key_app_id_cm", mOneKeyCMAppID);
            mOneKeyCMAppKey = jsonObject.optString("lg_account_one_key_app_key_cm", mOneKeyCMAppKey);
            mOneKeyCUAppID = jsonObject.optString("lg_account_one_key_app_id_cu", mOneKeyCUAppID);
            mOneKeyCUAppKey = jsonObject.optString("lg_account_one_key_app_key_cu", mOneKeyCUAppKey);
            mOneKeyCTAppID = jsonObject.optString("lg_account_one_key_app_id_ct", mOneKeyCTAppID);
            mOneKeyCTAppKey = jsonObject.optString("lg_account_one_key_app_key_ct", mOneKeyCTAppKey);
        }

        /**
         * Returns false whenever login is unavailable, whatever the mode. Otherwise exactly one of
         * isSilentLogin and isDialogLogin is true, because mLoginMode is always 1 or 2.
         */
        public static boolean isSilentLogin() {
            if (isNoUserLogin()) {
                return false;
            }
            return mLoginMode == LoginMode.LOGIN_SILENT;
        }

        public static boolean isDialogLogin() {
            if (isNoUserLogin()) {
                return false;
            }
            return mLoginMode == LoginMode.LOGIN_NORMAL;
        }

        /**
         * True when the login component is missing or the account switch is off. Since
         * mIsAccountEnable starts false, this stays true until a source turns the switch on.
         */
        public static boolean isNoUserLogin() {
            return !ComponentChecker.isLoginSupported() || !mIsAccountEnable;
        }

        public static boolean isUseNickNameSystem() {
            return mNickNameSystemSwitch;
        }

        public static boolean isAllowGuestLoginSwitch() {
            return mAllowGuestLoginSwitch;
        }

        public static boolean canShowGuestLoginButton() {
            return mCanShowGuestLoginButton;
        }

        public static boolean canShowToastWhenSilentLoginFail() {
            return mSilentLoginFailShowToastSwitch;
        }

        public static String oneKeyCMAppID() {
            return mOneKeyCMAppID;
        }

        public static String oneKeyCUAppID() {
            return mOneKeyCUAppID;
        }

        public static String oneKeyCTAppID() {
            return mOneKeyCTAppID;
        }

        public static String getOneKeyCMAppKey() {
            return mOneKeyCMAppKey;
        }

        public static String getOneKeyCUAppKey() {
            return mOneKeyCUAppKey;
        }

        public static String getOneKeyCTAppKey() {
            return mOneKeyCTAppKey;
        }

        /**
         * Returns the raw code even when isNoUserLogin is true, unlike isSilentLogin and
         * isDialogLogin, which check it first.
         */
        public static int loginMode() {
            return mLoginMode;
        }
    }

    /**
     * 推送配置
     */
    public static final class PushConfig {
        /**
         * Unlike the other fields, the debug flag uses the literal false as its fallback. A source
         * without lg_push_debug_switch therefore turns it off on every parse, even if an earlier
         * parse turned it on.
         */
        private static boolean isOpenDebug = false;

        /**
         * Push vendor ids, keys and secrets come in pairs; each is an empty string until a source
         * supplies it.
         */
        private static String hw_app_id = "";
        private static String hw_app_key = "";

        private static String umeng_app_key = "";
        private static String umeng_message_secret = "";

        private static String xm_app_id = "";
        private static String xm_app_key = "";

        private static String mz_app_id = "";
        private static String mz_app_key = "";

        private static String oppo_app_key = "";
        private static String oppo_app_secret = "";

        private static String vivo_app_id = "";
        private static String vivo_app_key = "";

        private static void parse() {
            isOpenDebug = ResourceUtils.getBoolean("lg_push_debug_switch", false);
            hw_app_id = ResourceUtils.getStringWithDefault("huawei_appId", hw_app_id);
            hw_app_key = ResourceUtils.getStringWithDefault("huawei_app_key", hw_app_key);
            umeng_app_key = ResourceUtils.getStringWithDefault("umeng_app_key", umeng_app_key);
            umeng_message_secret = ResourceUtils.getStringWithDefault("umeng_message_secret", umeng_message_secret);
            xm_app_id = ResourceUtils.getStringWithDefault("xiaomi_push_app_id", xm_app_id);
            xm_app_key = ResourceUtils.getStringWithDefault("xiaomi_push_app_key", xm_app_key);
            mz_app_id = ResourceUtils.getStringWithDefault("meizu_push_app_id", mz_app_id);
            mz_app_key = ResourceUtils.getStringWithDefault("meizu_push_app_key", mz_app_key);
            oppo_app_key = ResourceUtils.getStringWithDefault("oppo_push_app_key", oppo_app_key);
            oppo_app_secret = ResourceUtils.getStringWithDefault("oppo_push_app_secret", oppo_app_secret);
            vivo_app_id = ResourceUtils.getStringWithDefault("vivo_app_id", vivo_app_id);
            vivo_app_key = ResourceUtils.getStringWithDefault("vivo_api_key", vivo_app_key);
        }

        private static void parseFromThirdConfig() {
            JSONObject jsonObject = ThirdParamsConfigManager.jsonObject;

            isOpenDebug = jsonObject.optBoolean("lg_push_debug_switch", false);
            hw_app_id = jsonObject.optString("huawei_appId", hw_app_id);
            hw_app_key = jsonObject.optString("huawei_app_key", hw_app_key);
            umeng_app_key = jsonObject.optString("umeng_app_key", umeng_app_key);
            umeng_message_secret = jsonObject.optString("umeng_message_secret", umeng_message_secret);
            xm_app_id = jsonObject.optString("xiaomi_push_app_id", xm_app_id);
            xm_app_key = jsonObject.optString("xiaomi_push_app_key", xm_app_key);
            mz_app_id = jsonObject.optString("meizu_push_app_id", mz_app_id);
            mz_app_key = jsonObject.optString("meizu_push_app_key", mz_app_key);
            oppo_app_key = jsonObject.optString("oppo_push_app_key", oppo_app_key);
            oppo_app_secret = jsonObject.optString("oppo_push_app_secret", oppo_app_secret);
            vivo_app_id = jsonObject.optString("vivo_app_id", vivo_app_id);
            vivo_app_key = jsonObject.optString("vivo_api_key", vivo_app_key);
        }

        public static boolean isDebug() {
            return isOpenDebug;
        }

        public static String getHw_app_id() {
            return hw_app_id;
        }

        public static String getHw_app_key() {
            return hw_app_key;
        }

        public static String getUmeng_app_key() {
            return umeng_app_key;
        }

        public static String getUmeng_message_secret() {
            return umeng_message_secret;
        }

        public static String getXm_app_id() {
            return xm_app_id;
        }

        public static String getXm_app_key() {
            return xm_app_key;
        }

        public static String getMz_app_id() {
            return mz_app_id;
        }

        public static String getMz_app_key() {
            return mz_app_key;
        }

        public static String getOppo_app_key() {
            return oppo_app_key;
        }

        public static String getOppo_app_secret() {
            return oppo_app_secret;
        }

        public static String getVivo_app_id() {
            return vivo_app_id;
        }

        public static String getVivo_app_key() {
            return vivo_app_key;
        }
    }

    /**
     * 支付配置
     */
    public static final class PayConfig {
        /**
         * Empty until a source supplies lg_pay_key; the JSON variant below assumes init has
         * already checked that jsonObject is non-null.
         */
        private static String payKey = "";

        private static void parse() {
            payKey = ResourceUtils.getStringWithDefault("lg_pay_key", payKey);
        }

        private static void parseFromThirdConfig() {
            payKey = ThirdParamsConfigManager.jsonObject.optString("lg_pay_key", payKey);
        }

        public static String getPayKey() {
            return payKey;
        }
    }

    /**
     * 蛋卷相关配置
     */
    public static final class DanJuanConfig {
        // 蛋卷浮球功能开关
        private static boolean mDanJuanFloatBallSwitch = false;

        public static boolean isOpenFloatBall() {
            return mDanJuanFloatBallSwitch;
        }
    }

    /**
     * Not filled by init: parse takes a JSON passed in by the caller and also persists the result,
     * so a later process start can read it back through getClientBiddingConfig.
     */
    public static final class AdConfig {
        /**
         * Null means not loaded yet. Once set, even to an empty string, it is never read from the
         * store again.
         */
        private static String clientBiddingConfig;

        /**
         * All client bidding state lives in this one PreferenceStore file, under the key "CBConfig".
         */
        private static PreferenceStore getSp() {
            return PreferenceStore.getInstance("lg_ad_config_client_bidding");
        }

        public static String getClientBiddingConfig() {
            // Lazy load: the first call reads the persisted copy, or an empty string if there is
            // none, and keeps it in memory so later calls skip the store. A later parse replaces
            // both copies.
            if (clientBiddingConfig == null) {
                LogUtil.log(TAG, "ClientBidingAD getClientBiddingConfig from cache");
                clientBiddingConfig = getSp().getString("CBConfig", "");
            }

            return clientBiddingConfig;
        }

        /**
         * Expects a shape like {ad_config:{bidding_conf:{...}}}. A null argument, or an ad_config
         * that is missing or not an object, returns without changing the current value.
         */
        public static void parse(JSONObject config) {
            if (config == null) {
                return;
            }

            JSONObject adConfig = config.optJSONObject("ad_config");
            if (adConfig == null) {
                return;
            }

            parseClientBiddingConfig(adConfig);
        }

        private static void parseClientBiddingConfig(JSONObject adConfig) {
            // A missing bidding_conf keeps both the in-memory and the stored value. When it is
            // present, its compact JSON text overwrites both; for example {"a":1} is stored as the
            // string {"a":1}.
            JSONObject biddingConf = adConfig.optJSONObject("bidding_conf");
            if (biddingConf != null) {
                clientBiddingConfig = biddingConf.toString();

                // The in-memory field is assigned before the store write, so
                // getClientBiddingConfig in this process returns the new value regardless of when
                // the store write takes effect.
                getSp().putString("CBConfig", clientBiddingConfig);
            }
        }
    }
}
