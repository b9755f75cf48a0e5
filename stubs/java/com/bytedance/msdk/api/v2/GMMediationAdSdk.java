/*
 * Stand-in for the ad mediation SDK's entry. initialize reads the app's ad unit table from the
 * config text, {"ad_units": {"<ad unit id>": "<format>", ...}} (formats as in GMAdSlot), notes
 * the network adapters left in DefaultAdapterClasses, and reports the config as loaded on the main
 * thread; a config text without that table never loads. loadAd answers on the main thread: an error before the config has loaded, for an empty
 * ad unit id, for an id the table lacks or lists under another format, or when no network is left;
 * otherwise the requested number of ads, filled by the first network left.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.config.DefaultAdapterClasses;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<GMSettingConfigCallback> configCallbacks = new ArrayList<>();
    private static JSONObject adUnits = new JSONObject();
    private static List<String> networks = new ArrayList<>();
    private static boolean configLoaded;

    public static void initialize(Context context, String appId, String config, boolean debug) {
        configLoaded = false;
        JSONObject units = null;
        try {
            units = new JSONObject(config).optJSONObject("ad_units");
        } catch (Exception ignored) {
        }
        if (units == null) {
            return;
        }
        final JSONObject table = units;
        final List<String> started = new ArrayList<>(DefaultAdapterClasses.getAdapterConfigurations());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                adUnits = table;
                networks = started;
                configLoaded = true;
                for (GMSettingConfigCallback callback : new ArrayList<>(configCallbacks)) {
                    callback.configLoad();
                }
            }
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }

    public static void loadAd(Context context, final GMAdSlot slot, final GMAdLoadCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdError error = check(slot);
                if (error != null) {
                    callback.onAdLoadFail(error);
                    return;
                }
                String adapter = networks.get(0);
                String adnName = adapter.substring("com.bytedance.msdk.adapter.".length(), adapter.lastIndexOf('.'));
                List<GMAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(GMAdSlot.FORMAT_SPLASH.equals(slot.format) ? new GMSplashAd(slot, adnName) : new GMAd(slot, adnName));
                }
                callback.onAdLoaded(ads);
            }
        });
    }

    private static AdError check(GMAdSlot slot) {
        if (!configLoaded) {
            return new AdError(AdError.ERROR_CODE_NOT_INIT, "mediation config not loaded");
        }
        if (TextUtils.isEmpty(slot.adUnitId)) {
            return new AdError(AdError.ERROR_CODE_EMPTY_AD_UNIT_ID, "ad unit id is empty");
        }
        if (!slot.format.equals(adUnits.optString(slot.adUnitId))) {
            return new AdError(AdError.ERROR_CODE_UNKNOWN_AD_UNIT_ID, "unknown " + slot.format + " ad unit id " + slot.adUnitId);
        }
        if (networks.isEmpty()) {
            return new AdError(AdError.ERROR_CODE_UNKNOWN_AD_UNIT_ID, "no ad network left to fill " + slot.adUnitId);
        }
        return null;
    }
}
