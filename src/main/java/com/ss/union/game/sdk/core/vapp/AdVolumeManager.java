/*
 * Stores how many times the voucher sector was shown and asks the server to spend one voucher. The
 * show count is a single int under one store name and key, so saveShowCount overwrites it and
 * getShowCount reads it back, giving 0 before any save. consume sends the request through
 * NetClient and passes the result to a ConsumeCallback, whose success side always receives JSON
 * text.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import gamesdk.shared.base.lib.common.core.net.http.api.request.JsonCallback;

import org.json.JSONObject;

/**
 * The player's ad vouchers: spending one on the server, and how often the voucher sector was
 * offered.
 */
public class AdVolumeManager {
    static final String URL_CONSUME = LGUris.path("/game_sdk/vapp/ad_volume/consume");
    private static final String SP_NAME = "lg_vapp_ad_volume";
    private static final String KEY_SHOW_COUNT = "key_ad_volume_show_count";

    public static void saveShowCount(int count) {
        PreferenceStore.getInstance(SP_NAME).putInt(KEY_SHOW_COUNT, count);
    }

    public static int getShowCount() {
        return PreferenceStore.getInstance(SP_NAME).getInt(KEY_SHOW_COUNT, 0);
    }

    /**
     * Spends one voucher; the answer arrives on the main thread.
     */
    public static void consume(final ConsumeCallback callback) {
        // NetClient.request builds a JsonRequest, a POST; no params are added, and JsonCallback
        // unwraps the envelope's data object before onSuccess sees it.
        NetClient.request(URL_CONSUME).enqueue(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // A missing data object still reaches the caller as the text {}, so the callback
                // never gets null on success.
                callback.onSuccess(data == null ? "{}" : data.toString());
            }

            @Override
            public void onFail(int code, String message) {
                // The code and message pass through unchanged.
                callback.onFailure(code, message);
            }
        });
    }

    public interface ConsumeCallback {
        void onSuccess(String json);

        void onFailure(int code, String msg);
    }
}
