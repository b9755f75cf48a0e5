/*
 * Sends two punishment calls to the server: one reports how a punishment was handled, the other
 * checks whether the player has any. Both build a POST through RequestFactory. Unless the config
 * says no user login, both attach the current open id and login token, read by reflection from
 * LGAccountDataUtil. Results reach the caller only through the given callback; a null callback
 * drops the response. For a check, the punishments array is parsed into a PunishInfoList only when
 * a callback exists.
 */
package com.ss.union.game.sdk.core.base.punish;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.net.api.PunishApi;
import com.ss.union.game.sdk.core.base.punish.callback.LGCheckPunishCallback;
import com.ss.union.game.sdk.core.base.punish.callback.LGReportPunishCallback;
import com.ss.union.game.sdk.core.base.punish.entity.LGPunishResultEnum;
import com.ss.union.game.sdk.core.base.punish.entity.PunishInfoList;

import gamesdk.shared.common.core.base.lib.net.RequestFactory;
import gamesdk.shared.common.core.base.lib.net.http.client.request.HttpCallback;
import gamesdk.shared.common.core.base.lib.net.http.client.request.HttpPostRequest;
import com.ss.union.game.sdk.common.util.reflect.ReflectUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PunishRequest {
    /**
     * Calls getCurrentUserOpenId by reflection. Any exception is printed and null is returned,
     * which the callers treat like an empty value and skip.
     */
    private static String getOpenId() {
        String openId = null;
        try {
            openId = (String) ReflectUtils.on("com.ss.union.game.sdk.core.base.account.LGAccountDataUtil").call("getCurrentUserOpenId").get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openId;
    }

    /**
     * Same pattern as getOpenId, for getLoginToken: a failure prints the trace and yields null.
     */
    private static String getToken() {
        String token = null;
        try {
            token = (String) ReflectUtils.on("com.ss.union.game.sdk.core.base.account.LGAccountDataUtil").call("getLoginToken").get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 上报惩罚
     *
     * @param punishId         惩罚ID
     * @param punishResult     惩罚结果
     * @param reportCallback 回调
     */
    public static void reportPunishResult(int punishId, LGPunishResultEnum punishResult, final LGReportPunishCallback reportCallback) {
        HttpPostRequest reportPostRequest = RequestFactory.createRequest(PunishApi.reportPunishUrl);
        // With no-user login configured, neither open_id nor token is sent. Otherwise each is
        // added only when non-empty, so a logged-out user gives a request without them.
        if (!ConfigManager.LoginConfig.isNoUserLogin()) {
            String openId = getOpenId();
            String token = getToken();
            if (!TextUtils.isEmpty(openId)) {
                reportPostRequest.addParam("open_id", openId);
            }
            if (!TextUtils.isEmpty(token)) {
                reportPostRequest.addParam("token", token);
            }
        }

        // punish_record_id carries the given id and punish_result the enum's getPunishResult()
        // value. The callbacks pass success, or the failure code and message, on to the caller.
        reportPostRequest.addParam("punish_record_id", punishId)
                .addParam("punish_result", punishResult.getPunishResult())
                .send(new HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        if (reportCallback != null) {
                            reportCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (reportCallback != null) {
                            reportCallback.onFail(code, msg);
                        }
                    }
                });
    }

    /**
     * 检测是否有惩罚
     *
     * @param roleId        游戏内角色ID
     * @param checkCallback 回调
     */
    public static void checkPunish(String roleId, final LGCheckPunishCallback checkCallback) {
        HttpPostRequest checkPostRequest = RequestFactory.createRequest(PunishApi.checkPunishUrl);
        // role_id is optional: a null or empty roleId leaves it out of the request.
        if (!TextUtils.isEmpty(roleId)) {
            checkPostRequest.addParam("role_id", roleId);
        }

        if (!ConfigManager.LoginConfig.isNoUserLogin()) {
            String openId = getOpenId();
            String token = getToken();
            if (!TextUtils.isEmpty(openId)) {
                checkPostRequest.addParam("open_id", openId);
            }
            if (!TextUtils.isEmpty(token)) {
                checkPostRequest.addParam("token", token);
            }
        }

        checkPostRequest.send(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (checkCallback != null) {
                    // optJSONArray yields null when the response has no punishments field, and
                    // that null is what gets passed to parse.
                    JSONArray punishments = data.optJSONArray("punishments");
                    PunishInfoList list = new PunishInfoList();
                    list.parse(punishments);
                    checkCallback.onSuccess(list);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (checkCallback != null) {
                    checkCallback.onFail(code, msg);
                }
            }
        });
    }
}
