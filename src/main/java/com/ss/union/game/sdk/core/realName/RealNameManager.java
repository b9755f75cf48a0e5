/*
 * Talks to the server about the device's real-name state and keeps the local copy in step. The
 * static fetchDeviceRealName only reports the server's check, while the instance overload and
 * identifyDevice also write validity and adulthood through cacheDeviceState. Only identifyDevice
 * passes its result to the global real-name callback held by RealNameResultDispatcher, which
 * setGlobalRealNameAuthCallback sets. setAntiAddictionGlobalCallback adapts the game's listener to
 * AntiAddictionManager, forwarding only blocking results.
 */
package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.core.addiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.realName.cache.RealNameCache;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.config.RealNameConfig;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.state.AdultState;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import gamesdk.shared.base.lib.common.core.net.http.api.request.JsonCallback;

import org.json.JSONObject;

/**
 * Real name of the device: the check of its state on the server, the authentication page, and
 * the game's global callbacks for real-name results and anti-addiction blocks.
 */
public class RealNameManager {
    private static final String URL_CHECK_DEVICE = LGUris.path("/game_sdk/light_game/real_name/device/check");
    private static final String URL_IDENTIFY_DEVICE = LGUris.path("/game_sdk/light_game/real_name/device/identify");
    /**
     * Result code of an anti-addiction check that blocks play.
     */
    private static final int RESULT_BLOCKED = 2;
    /**
     * Only the instance methods need it: the two callback setters and the fetch overload that
     * updates the cache.
     */
    private static final RealNameManager INSTANCE = new RealNameManager();

    public static RealNameManager getInstance() {
        return INSTANCE;
    }

    public static void fetchDeviceRealName(final CheckDeviceRealNameCallback callback) {
        NetClient.request(URL_CHECK_DEVICE)
                .param("app_id", AppIdManager.lgAppID())
                .param("package", RealNameConfig.getPackageName())
                .enqueue(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // A success without a body is turned into a failure with code -1, so the
                        // caller gets either an info object or an error.
                        if (data == null) {
                            callback.onFail(-1, "empty answer");
                            return;
                        }
                        callback.onSuccess(CheckDeviceRealNameInfo.parse(data));
                    }

                    @Override
                    public void onFail(int code, String message) {
                        callback.onFail(code, message);
                    }
                });
    }

    /**
     * Shows the authentication page; scene tells why (100 opened by itself, 105 play time is up).
     */
    public static void showRealNameWindow(int scene, LGRealNameCallback callback) {
        // Only opens the page; the scene number travels on to RealNameFragment.
        RealNameFragment.show(scene, callback);
    }

    /**
     * Sends the player's name and identity number. A success updates the cached state and is told
     * to the global callback too.
     */
    public static void identifyDevice(int scene, String name, String idNumber, final LGRealNameCallback callback) {
        NetClient.request(URL_IDENTIFY_DEVICE)
                .param("app_id", AppIdManager.lgAppID())
                .param("scene", String.valueOf(scene))
                .param("real_name", name)
                .param("id_number", idNumber)
                .enqueue(new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        if (data == null) {
                            // An empty answer fails the caller only: the cache and the global
                            // callback are left untouched.
                            callback.onFail(-1, "empty answer");
                            return;
                        }
                        // Missing flags read as false, so an answer without them counts as not
                        // validated and not adult.
                        boolean valid = data.optBoolean("is_identify_validated");
                        boolean adult = data.optBoolean("is_adult");
                        LGRealNameRewardInfo reward = LGRealNameRewardInfo.parse(data.optJSONObject("reward"));
                        // The cache is written before either callback runs, and the global
                        // callback hears of the result before the caller's own callback.
                        cacheDeviceState(valid, adult);
                        RealNameResultDispatcher.getInstance().dispatch(valid, adult, reward);
                        callback.onSuccess(valid, adult, reward);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        callback.onFail(code, message);
                    }
                });
    }

    private static void cacheDeviceState(boolean valid, boolean adult) {
        RealNameCache.DeviceState.setRealNameValid(valid);
        AdultState.update(adult);
    }

    public void fetchDeviceRealName(final LGRealNameCallback callback) {
        fetchDeviceRealName(new CheckDeviceRealNameCallback() {
            @Override
            public void onSuccess(CheckDeviceRealNameInfo info) {
                // Unlike the static fetch, this overload updates the cache; the check answer
                // carries no reward, so null is passed.
                cacheDeviceState(info.is_identify_validated, info.is_adult);
                callback.onSuccess(info.is_identify_validated, info.is_adult, null);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public void setAntiAddictionGlobalCallback(final LGAntiAddictionGlobalCallback callback) {
        // AntiAddictionManager gets a wrapper, not the game's callback, which turns the numeric
        // result into the game's event.
        AntiAddictionManager.getInstance().setLGAntiAddictionGlobalCallback(new LGAntiAddictionResultCallback() {
            @Override
            public void onTriggerAntiAddictionResult(int result) {
                // Any other result is dropped, so the game hears only of blocks.
                if (result == RESULT_BLOCKED) {
                    callback.onTriggerAntiAddiction();
                }
            }
        });
    }

    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        // Kept by the dispatcher, which identifyDevice uses after each successful identification.
        RealNameResultDispatcher.getInstance().setGlobalCallback(callback);
    }
}
