package com.ss.union.game.sdk.core.announcement.query;

import com.ss.union.game.sdk.core.announcement.callback.LGQueryAnnouncementCountCallback;
import com.ss.union.game.sdk.core.announcement.model.LGAnnouncementCountModel;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.session.UserSession;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import gamesdk.shared.base.lib.common.core.net.http.api.request.JsonCallback;
import gamesdk.shared.base.lib.common.core.net.http.api.request.JsonRequest;

import org.json.JSONObject;

/**
 * Builds and queues the unread-count request. Results reach the caller only through the given
 * callback.
 */
public class AnnouncementCountQuery {

    private static final String QUERY_COUNT_URL = LGUris.path("/game_sdk/light_game/announcement/query_count");

    public static void queryCount(LGQueryAnnouncementCountCallback countCallback) {
        JsonRequest request = NetClient.request(QUERY_COUNT_URL)
                .param("app_id", AppIdManager.lgAppID())
                .param("package", ConfigManager.PackageConfig.getPackageName());
        // Device-only sessions send user_type DEVICE with no credentials. Logged-in sessions send
        // ACCOUNT plus open_id and token.
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            request.param("user_type", "DEVICE");
        } else {
            request.param("user_type", "ACCOUNT");
            request.param("open_id", UserSession.getOpenId());
            request.param("token", UserSession.getToken());
        }
        request.enqueue(new JsonCallback() {
            @Override
            public void onFail(int code, String message) {
                if (countCallback != null) {
                    countCallback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                // With a null callback the response is dropped without being parsed.
                if (countCallback != null) {
                    // A successful response with no JSON body is turned into a failure with code
                    // 10007 rather than an empty model.
                    if (data != null) {
                        LGAnnouncementCountModel entity = new LGAnnouncementCountModel();
                        entity.parse(data);
                        countCallback.onSuccess(entity);
                    } else {
                        countCallback.onFail(10007, "网络请求失败，请重试(100017)");
                    }
                }
            }
        });
    }
}
