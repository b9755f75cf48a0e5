/*
 * Keeps privacy settings received at startup in a preferences file and opens the user, privacy and
 * identity protocol pages from them. Setters persist values; getters fall back to bundled string
 * resources for tips and to null for URLs. Each open method first passes a shared one-second
 * throttle, then picks a fixed URL when isGamePlatformSdk() is true or the stored one otherwise.
 * An empty URL shows the lg_no_net_work_tips toast instead of a page. The shown-policy flag lives
 * only in memory.
 */
package com.ss.union.game.sdk.core.protocol;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.browser.BrowserNoJsFragment;

import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.common.util.ToastManager;

public class PrivacyProtocolStore {

    /**
     * Same file PrivacyPolicyInit reads the consent flag from; all keys below share it.
     */
    private static final String sharedPrefsName = "lg_init_config";
    private static final String keyUserProtocolUrl = "lg_key_user_protocol_url";
    private static final String keyPrivacyProtocolUrl = "lg_key_privacy_protocol_url";
    private static final String keyIdentifyProtocolUrl = "lg_key_identify_protocol_url";
    private static final String keyNewPersonalProtectProtocol = "lg_key_is_new_personal_protect_protocol";
    private static final String keyPhoneStateTipText = "lg_key_permission_phone_state_tip_text";
    private static final String keyLocationTipText = "lg_key_permission_location_tip_text";
    private static final String keyExternalStorageTipText = "lg_key_permission_external_storage_tip_text";


    /**
     * Held only in memory, so it is false at each process start, unlike the persisted values.
     */
    private static boolean privacyPolicyShown;

    /**
     * Starts at 0, so the first open request in a process is never throttled.
     */
    private static long lastRequestTime;

    private static final int requestIntervalMs = 1000; // 1s

    /**
     * Returns true for calls within 1000 ms of the last accepted one without moving the mark; e.g.
     * accepted at 5000, a call at 5600 (difference 600) is dropped and one at 6100 (difference
     * 1100) is accepted and becomes the new mark. All three open methods share this mark.
     */
    private static boolean isRequestThrottled() {
        if (System.currentTimeMillis() - lastRequestTime < requestIntervalMs) {
            return true;
        }
        lastRequestTime = System.currentTimeMillis();
        return false;
    }

    public static boolean isNewPersonalProtectProtocol() {
        return PreferenceStore.getInstance(sharedPrefsName).getBoolean(keyNewPersonalProtectProtocol, false);
    }

    /**
     * Falls back to the bundled resource text only when nothing was stored under the key.
     */
    public static String getExternalStorageTip() {
        return PreferenceStore.getInstance(sharedPrefsName).getString(keyExternalStorageTipText,
                ResourceUtils.getString("lg_permission_external_storage_tip"));
    }

    public static String getLocationTip() {
        return PreferenceStore.getInstance(sharedPrefsName).getString(keyLocationTipText,
                ResourceUtils.getString("lg_permission_location_tip"));
    }

    public static String getPhoneStateTip() {
        return PreferenceStore.getInstance(sharedPrefsName).getString(keyPhoneStateTipText,
                ResourceUtils.getString("lg_permission_phone_state_tip"));
    }


    /**
     * Null when no non-empty URL was ever stored; the open method treats that as empty and shows a
     * toast.
     */
    public static String getIdentifyProtocolUrl() {
        return PreferenceStore.getInstance(sharedPrefsName).getString(keyIdentifyProtocolUrl, null);
    }

    public static String getPrivacyProtocolUrl() {
        return PreferenceStore.getInstance(sharedPrefsName).getString(keyPrivacyProtocolUrl, null);
    }

    public static String getUserProtocolUrl() {
        return PreferenceStore.getInstance(sharedPrefsName).getString(keyUserProtocolUrl, null);
    }

    public static boolean isPrivacyPolicyShown() {
        return privacyPolicyShown;
    }

    /**
     * The throttle check comes first, so a call within a second of any other open is dropped
     * silently, even one that would only toast. A non-null fragment pushes the browser page into
     * its navigation; null opens the page on its own.
     */
    public static void openIdentifyProtocol(BaseFragment<?, ?> fragment) {
        if (isRequestThrottled()) {
            return;
        }
        String url = ConfigManager.AppConfig.isGamePlatformSdk() ? ProtocolUrls.getCertificationUrl() : PrivacyProtocolStore.getIdentifyProtocolUrl();
        if (TextUtils.isEmpty(url)) {
            ToastManager.getInstance().show(ResourceUtils.getString("lg_no_net_work_tips"));
        } else if (fragment != null) {
            fragment.navigation(BrowserNoJsFragment.newInstance(url));
        } else {
            BrowserNoJsFragment.open(url);
        }
    }

    /**
     * Same flow as openIdentifyProtocol and the same throttle window: opening this within a second
     * after another protocol page does nothing.
     */
    public static void openPrivacyProtocol(BaseFragment<?, ?> fragment) {
        if (isRequestThrottled()) {
            return;
        }
        String url = ConfigManager.AppConfig.isGamePlatformSdk() ? ProtocolUrls.getPrivacyUrl() : PrivacyProtocolStore.getPrivacyProtocolUrl();
        if (TextUtils.isEmpty(url)) {
            ToastManager.getInstance().show(ResourceUtils.getString("lg_no_net_work_tips"));
        } else if (fragment != null) {
            fragment.navigation(BrowserNoJsFragment.newInstance(url));
        } else {
            BrowserNoJsFragment.open(url);
        }
    }

    /**
     * Same flow as openIdentifyProtocol, sharing its throttle window with the other two open
     * methods.
     */
    public static void openUserProtocol(BaseFragment<?, ?> fragment) {
        if (isRequestThrottled()) {
            return;
        }
        String url = ConfigManager.AppConfig.isGamePlatformSdk() ? ProtocolUrls.getUserUrl() : PrivacyProtocolStore.getUserProtocolUrl();
        if (TextUtils.isEmpty(url)) {
            ToastManager.getInstance().show(ResourceUtils.getString("lg_no_net_work_tips"));
        } else if (fragment != null) {
            fragment.navigation(BrowserNoJsFragment.newInstance(url));
        } else {
            BrowserNoJsFragment.open(url);
        }
    }

    public static void setNewPersonalProtectProtocol(boolean isNewPersonalProtectProtocol) {
        PreferenceStore.getInstance(sharedPrefsName).putBoolean(keyNewPersonalProtectProtocol, isNewPersonalProtectProtocol);
    }

    public static void setExternalStorageTip(String tip) {
        PreferenceStore.getInstance(sharedPrefsName).putString(keyExternalStorageTipText, tip);
    }

    public static void setLocationTip(String tip) {
        PreferenceStore.getInstance(sharedPrefsName).putString(keyLocationTipText, tip);
    }

    public static void setPhoneStateTip(String tip) {
        PreferenceStore.getInstance(sharedPrefsName).putString(keyPhoneStateTipText, tip);
    }

    public static void setIdentifyProtocolUrl(String identifyProtocolUrl) {
        PreferenceStore.getInstance(sharedPrefsName).putString(keyIdentifyProtocolUrl, identifyProtocolUrl);
    }

    public static void setPrivacyProtocolUrl(String privacyProtocolUrl) {
        PreferenceStore.getInstance(sharedPrefsName).putString(keyPrivacyProtocolUrl, privacyProtocolUrl);
    }

    public static void setUserProtocolUrl(String userProtocolUrl) {
        PreferenceStore.getInstance(sharedPrefsName).putString(keyUserProtocolUrl, userProtocolUrl);
    }

    public static void setPrivacyPolicyShown(boolean privacyPolicyShown) {
        PrivacyProtocolStore.privacyPolicyShown = privacyPolicyShown;
    }

    /**
     * Fixed addresses used instead of the stored ones when isGamePlatformSdk() is true.
     */
    private static final class ProtocolUrls {

        private static final String privacyUrl =
                "https://api.gameplatform.example/magic/eco/runtime/release/61694822cf6a36032da01076?appType=gameplatform";

        private static final String userUrl =
                "https://api.gameplatform.example/magic/eco/runtime/release/6169494b22b44403b7907d8b?appType=gameplatform";

        private static final String certificationUrl =
                "https://cdn.gameplatform.example/obj/gameplatform/certification.html";

        /**
         * Fills htmlText positionally with app name, company name, privacy update time, valid time
         * and register address, in that order; a template with more than five placeholders makes
         * String.format throw, while fewer simply leave the extra arguments unused.
         */
        private static String formatPrivacyText(String htmlText) {
            String productName = ConfigManager.AppConfig.appName();
            String companyName = ConfigManager.AppConfig.appCompanyName();
            String registerAddress = ConfigManager.AppConfig.appCompanyRegisterAddress();
            return String.format(htmlText, productName,
                    companyName,
                    ConfigManager.AppConfig.appPrivacyUpdateTime(),
                    ConfigManager.AppConfig.appPrivacyValidTime(), registerAddress);
        }

        private static String getPrivacyUrl() {
            return privacyUrl;
        }

        private static String getUserUrl() {
            return userUrl;
        }

        private static String getCertificationUrl() {
            return certificationUrl;
        }
    }

}
