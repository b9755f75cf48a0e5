package com.ss.union.game.sdk.core.base.third;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.c_2;
import com.bytedance.sdk.open.douyin.d_2;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.third.callback.DyRealNameCallback;
import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import gamesdk.shared.base.lib.common.core.net.http.api.request.JsonCallback;

import org.json.JSONObject;

/**
 * Sign-in through the open platform (initialised by DyInitTask), used to take the real-name state
 * over from the player's open-platform account.
 */
public class OauthManager {
    private static final String URL_DY_REAL_NAME = LGUris.path("/game_sdk/light_game/real_name/dy_auth");
    private static final OauthManager INSTANCE = new OauthManager();

    public static OauthManager init() {
        return INSTANCE;
    }

    public boolean isSupportDouYinAuthorization(Activity activity) {
        return d_2.a(activity);
    }

    /**
     * Gets an auth code from the open platform and has the server take the account's real-name
     * state over for this device. openId and token name a signed-in account, which this build
     * never has.
     */
    public void dyRealName(Activity activity, String openId, String token, final DyRealNameCallback callback) {
        d_2.a(activity, new c_2() {
            @Override
            public void a(String authCode) {
                NetClient.request(URL_DY_REAL_NAME)
                        .param("app_id", AppIdManager.lgAppID())
                        .param("auth_code", authCode)
                        .enqueue(new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                if (data == null) {
                                    callback.onFail(-1, "empty answer");
                                    return;
                                }
                                callback.onSuccess(DyRealNameEntity.parse(data));
                            }

                            @Override
                            public void onFail(int code, String message) {
                                callback.onFail(code, message);
                            }
                        });
            }

            @Override
            public void a(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }
}
