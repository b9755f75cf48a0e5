/*
 * Holds the opt ad config object and answers typed questions about it. The object is read lazily
 * from preferences on first use and replaced, in memory and in preferences, when parse gets an
 * answer that carries it. Every getter goes through config(), so it sees the latest parsed object,
 * and a missing key gives a default instead of an error.
 */
package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.common.util.log.LogUtil;
import com.ss.union.game.sdk.core.video.util.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad placements (rit ids), the A/B group and the timings of the opt ad services, from the
 * "opt_ad_config" object of the server's config answer. The last answer is kept, so a start
 * uses it until the new one comes.
 */
public class LGOptAdConfigManager {
    private static final String TAG = "LGOptAdConfigManager";
    private static final String SP_NAME = "lg_opt_ad_config";
    private static final String KEY_CONFIG = "opt_ad_config";
    private static final LGOptAdConfigManager INSTANCE = new LGOptAdConfigManager();

    /**
     * Null until first read; after that never null, since config() and parse only store objects.
     */
    private JSONObject config;

    public static LGOptAdConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized with parse, so a load from preferences and a new answer don't interleave.
     * Without a context the empty object is kept until parse; a stored string that is not JSON
     * also leaves it empty.
     */
    private synchronized JSONObject config() {
        if (config == null) {
            config = new JSONObject();
            if (AppContext.getContext() != null) {
                try {
                    config = new JSONObject(PreferenceStore.getInstance(SP_NAME).getString(KEY_CONFIG, "{}"));
                } catch (JSONException e) {
                    LogUtil.log(TAG, "bad stored config: " + e);
                }
            }
        }
        return config;
    }

    public synchronized void parse(JSONObject data) {
        // A null answer or one without the object keeps the current config, so a reply without it
        // does not wipe the stored placements.
        JSONObject optAdConfig = data == null ? null : data.optJSONObject("opt_ad_config");
        if (optAdConfig == null) {
            return;
        }
        config = optAdConfig;
        // Stored as text so the next start's config() can rebuild it.
        PreferenceStore.getInstance(SP_NAME).putString(KEY_CONFIG, optAdConfig.toString());
    }

    /**
     * The CPS placements that stand in for the game's own, keyed by the game's ritId.
     */
    public JSONObject getCpsRitMap() {
        JSONObject map = config().optJSONObject("cps_rit_map");
        // An empty object when absent, so CPS checks see length 0 rather than null.
        return map == null ? new JSONObject() : map;
    }

    public String getABTestGroup() {
        return config().optString("ab_test_group", "");
    }

    public boolean isHitOptAdTest() {
        return config().optBoolean("hit_opt_ad_test", false);
    }

    /**
     * Defaults apply when a key is missing or not a number: 30, 300 and 30 for the cache checks,
     * 5000 for the timeout.
     */
    public int getAdCacheCheckTimeMin() {
        return config().optInt("ad_cache_check_time_min", 30);
    }

    public int getAdCacheCheckTimeMax() {
        return config().optInt("ad_cache_check_time_max", 300);
    }

    public int getAdCacheCheckIncrementalTime() {
        return config().optInt("ad_cache_check_incremental_time", 30);
    }

    public long getAdTimeOut() {
        return config().optLong("ad_time_out", 5000L);
    }

    /**
     * Keeps the array's order and drops empty entries; a missing key gives an empty list. For
     * example ["a", "", "b"] gives [a, b].
     */
    private List<String> rits(String key) {
        List<String> rits = new ArrayList<>();
        JSONArray array = config().optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String rit = array.optString(i);
                if (!TextUtils.isEmpty(rit)) {
                    rits.add(rit);
                }
            }
        }
        return rits;
    }

    private String first(List<String> rits) {
        return rits.isEmpty() ? "" : rits.get(0);
    }

    public List<String> getNormalRitReward() {
        return rits("normal_rit_reward");
    }

    public List<String> getNormalRitRewardAgain() {
        return rits("normal_rit_reward_again");
    }

    public List<String> getNormalRitInterstitial() {
        return rits("normal_rit_interstitial");
    }

    public List<String> getNormalRitBanner() {
        return rits("normal_rit_banner");
    }

    public List<String> getNormalRitNative() {
        return rits("normal_rit_native");
    }

    public String getAvailableNormalRitReward() {
        return first(getNormalRitReward());
    }

    public String getAvailableNormalRitRewardAgain() {
        return first(getNormalRitRewardAgain());
    }

    public String getAvailableNormalRitInterstitial() {
        return first(getNormalRitInterstitial());
    }

    public String getAvailableNormalRitBanner() {
        return first(getNormalRitBanner());
    }

    public String getFallbackRitReward() {
        return config().optString("fallback_rit_reward", "");
    }

    public String getFallbackRitInterstitial() {
        return config().optString("fallback_rit_interstitial", "");
    }

    public String getFallbackRitBanner() {
        return config().optString("fallback_rit_banner", "");
    }

    public String getFallbackRitNative() {
        return config().optString("fallback_rit_native", "");
    }

    public boolean checkCPRewardRitIdIsInConfig(String rit) {
        // A null rit never matches, since the filtered lists hold no null and equals(null) is
        // false.
        return getNormalRitReward().contains(rit) || getNormalRitRewardAgain().contains(rit) || getFallbackRitReward().equals(rit);
    }

    public boolean checkCPInterstitialRitIdIsInConfig(String rit) {
        return getNormalRitInterstitial().contains(rit) || getFallbackRitInterstitial().equals(rit);
    }

    public boolean checkCPBannerRitIdIsInConfig(String rit) {
        return getNormalRitBanner().contains(rit) || getFallbackRitBanner().equals(rit);
    }

    private JSONObject bannerSize(String rit) {
        JSONObject sizes = config().optJSONObject("banner_size");
        // A null rit or missing map gives an empty object, so width and height read 0 through
        // optInt.
        JSONObject size = sizes == null || rit == null ? null : sizes.optJSONObject(rit);
        return size == null ? new JSONObject() : size;
    }

    public int getRitBannerWidth(String rit) {
        return bannerSize(rit).optInt("width");
    }

    public int getRitBannerHeight(String rit) {
        return bannerSize(rit).optInt("height");
    }

    /**
     * The placement the CPS service put in place of the game's banner takes the game's size.
     */
    public synchronized void updateCPSBannerRitIdWidthHeight(String oldRit, String newRit) {
        JSONObject sizes = config().optJSONObject("banner_size");
        // Copies only when the old placement has a size; a size already under newRit is
        // overwritten.
        if (sizes == null || oldRit == null || newRit == null || !sizes.has(oldRit)) {
            return;
        }
        try {
            // Changes the in-memory map only; preferences keep what parse stored, and the next
            // parse replaces it.
            sizes.put(newRit, sizes.optJSONObject(oldRit));
        } catch (JSONException e) {
            LogUtil.log(TAG, "size not copied: " + e);
        }
    }
}
