/*
 * The backend stand-in's answers for the float views: the cross-promotion and vapp pages, the
 * behaviour-check rules, and the ad-voucher service, which keeps the vouchers of each device and
 * refuses a spend when none is left.
 */
package com.valvoria.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FloatRoutes {

    /** The backend's code for a spend without a voucher. */
    public static final int NO_AD_VOLUME = 60001;

    /** The vouchers each device (by device id) holds and has not spent. */
    public static final Map<String, Integer> vouchers = new ConcurrentHashMap<>();

    public static void register(final BackendServer server) {
        server.route("/game_sdk/diversion/popup", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) {
                return page("互推活动", "互推活动页（" + request.param("timestamp") + "）");
            }
        });
        server.route("/game_sdk/vapp/page", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) {
                return page("蛋卷", "应用 " + request.param("app_id") + " 的蛋卷页面");
            }
        });
        server.route("/client/tools/behavior/detectionRegular", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                return BackendServer.ok(rules(request.param("package_name")));
            }
        });
        server.route("/game_sdk/vapp/ad_volume/consume", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                synchronized (vouchers) {
                    Integer left = vouchers.get(request.param("device_id"));
                    if (left == null || left <= 0) {
                        return BackendServer.fail(NO_AD_VOLUME, "没有可用的广告卷");
                    }
                    vouchers.put(request.param("device_id"), left - 1);
                    return BackendServer.ok(new JSONObject().put("count", left - 1));
                }
            }
        });
    }

    static String page(String title, String text) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + text + "</h1></body></html>";
    }

    /**
     * The behaviour-check rules as the backend publishes them: regular[type][module][code].
     */
    static JSONObject rules(String packageName) throws Exception {
        JSONObject param = new JSONObject()
                .put("1", rule("未配置应用名称 lg_app_name_v2", "在 " + packageName + " 的SDK配置中填写 lg_app_name_v2", "1"))
                .put("2", rule("未配置渠道 lg_app_channel", "在 " + packageName + " 的SDK配置中填写 lg_app_channel", "1"))
                .put("default", new JSONObject().put("guide", "检查SDK配置中的初始化参数"));
        JSONObject permission = new JSONObject()
                .put("1", rule("未声明网络权限 android.permission.INTERNET", "在 AndroidManifest.xml 中声明 android.permission.INTERNET", "1"))
                .put("2", rule("未声明网络状态权限 android.permission.ACCESS_NETWORK_STATE", "在 AndroidManifest.xml 中声明 android.permission.ACCESS_NETWORK_STATE", "0"))
                .put("default", new JSONObject().put("guide", "在 AndroidManifest.xml 中声明SDK所需权限"));
        return new JSONObject()
                .put("param", new JSONObject().put("初始化", param))
                .put("permission", new JSONObject().put("权限", permission));
    }

    private static JSONObject rule(String error, String guide, String block) throws Exception {
        return new JSONObject().put("error", error).put("guide", guide).put("block", block);
    }
}
