/*
 * Returns a JSON object of behaviour-check rules. The locally stored copy is preferred, and the
 * packaged asset is used only when that copy is missing, empty or does not parse, so the result
 * can be null when both fail. Each call to getRegular may also start a background download. The
 * download only writes the preference store, so new rules reach callers on a later call and never
 * change the object already returned.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.constant.LGUris;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import gamesdk.shared.base.lib.common.core.net.http.api.request.JsonCallback;
import union.game.sdk.core.common.base.net.http.api.request.NetRequest;
import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;
import union.game.shared.base.lib.kit.utils.AssetUtils;
import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import union.game.sdk.base.common.core.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the behaviour check rules from the cache or the bundled asset and refreshes them from the server.
 */
public class BehaviourCheckConfig {
    /**
     * All three preference keys live in this one named store, shared by readCache, saveCache and
     * fetchIfStale.
     */
    private static final String PREFS_NAME = "SP_NAME_BEHAVIOUR_CHECK";
    private static final String PREFS_KEY_REGULAR = "SP_KEY_BEHAVIOUR_CHECK_REGULAR";
    private static final String PREFS_KEY_LAST_FETCH = "SP_KEY_LAST_FETCH_TIME";
    private static final String REGULAR_URL = LGUris.path("/client/tools/behavior/detectionRegular");

    /**
     * The network refresh is started after the local result is picked, so it never changes what
     * this call returns.
     */
    public static JSONObject getRegular() {
        JSONObject json = readCache();
        if (json == null) {
            json = readBundled();
        }
        fetchIfStale();
        return json;
    }

    /**
     * A missing value, an empty string or text that fails to parse all yield null, and any of
     * these makes getRegular fall back to the asset.
     */
    private static JSONObject readCache() {
        PreferenceStore sp = PreferenceStore.getInstance(PREFS_NAME);
        String text = sp.getString(PREFS_KEY_REGULAR, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void saveCache(String regular) {
        PreferenceStore sp = PreferenceStore.getInstance(PREFS_NAME);
        sp.putString(PREFS_KEY_REGULAR, regular);
    }

    /**
     * Any exception, such as a missing asset or invalid JSON, is logged and turns into null.
     */
    private static JSONObject readBundled() {
        try {
            String text = AssetUtils.readAsset(AppContext.getContext(), "LGBDError.json");
            return new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A stored time of 0 means no fetch has been made yet, and the request is skipped when
     * TimeUtils.isSameDay pairs the stored time with now.
     */
    private static void fetchIfStale() {
        PreferenceStore sp = PreferenceStore.getInstance(PREFS_NAME);
        long lastFetchTime = sp.getLong(PREFS_KEY_LAST_FETCH, 0L);
        long now = System.currentTimeMillis();
        if (TimeUtils.isSameDay(lastFetchTime, now)) {
            return;
        }
        // The timestamp is written before the request is queued, so a failed request is not
        // retried until the same-day check no longer matches.
        sp.putLong(PREFS_KEY_LAST_FETCH, now);
        NetClient.request(REGULAR_URL)
                .enqueue(new JsonCallback() {
                    @Override
                    public void onNetSuccess(NetRequest request, NetResponse<JSONObject, NetRequest> response) {
                        super.onNetSuccess(request, response);
                        // Only the "data" object is cached; if the body has no such object, the
                        // existing cache is left as it is.
                        JSONObject data = response.body.optJSONObject("data");
                        if (data != null) {
                            saveCache(data.toString());
                        }
                    }
                });
    }
}
