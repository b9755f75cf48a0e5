/*
 * The backend stand-in's answers for the SDK start: the app config (SDK options: real-name
 * settings, the age tips text, the float ball and, when a release is published, the upgrade
 * offer), the float-ball icon and the release's package that it names, and the activation-code
 * check of GM packages, which refuses every code.
 */
package com.valvoria.server;

import org.json.JSONObject;

public class StartRoutes {

    /**
     * The release offered to the apps, as the backend's admin publishes it; none by default.
     */
    public static volatile JSONObject publishedUpgrade;

    /** The backend's code for an activation code that it does not know. */
    public static final int UNKNOWN_ACTIVATION_CODE = 70101;

    public static void register(final BackendServer server) throws Exception {
        server.route("/game_sdk/config", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                String appId = request.param("appID");
                if (appId.isEmpty()) {
                    return BackendServer.fail(40001, "appID is required");
                }
                JSONObject data = new JSONObject();
                JSONObject realName = new JSONObject();
                realName.put("device_auto_show", true);
                realName.put("dy_quick_auth", new JSONObject().put("title", "快速实名").put("app_id", appId));
                data.put("sdk_config", new JSONObject().put("real_name", new JSONObject().put("config", realName)));
                long ramMb = Long.parseLong(request.param("ram_mem").isEmpty() ? "0" : request.param("ram_mem"));
                data.put("age_tips", new JSONObject().put("content", "本游戏适合8岁以上的用户（应用 " + appId
                        + "，设备内存 " + ramMb + "MB）"));
                data.put("float_ball", new JSONObject().put("icon_url", server.baseUrl() + "/game_sdk/vapp/float_ball/icon.png")
                        .put("link_url", server.baseUrl() + "/game_sdk/vapp/page?app_id=" + appId));
                PagesRoutes.addToConfig(server, data);
                if (publishedUpgrade != null) {
                    data.put("upgrade", publishedUpgrade);
                }
                return BackendServer.ok(data);
            }
        });
        server.file("/game_sdk/vapp/float_ball/icon.png", BackendServer.png(0x2E86DE));
        server.file("/download/valvoria-1.2.0.apk", "APK com.valvoria 1.2.0".getBytes("UTF-8"));
        server.route("/game_sdk/gm/verify_activation_code", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) {
                String code = request.param("activation_code");
                if (code.isEmpty()) {
                    return BackendServer.fail(40004, "activation_code is required");
                }
                return BackendServer.fail(UNKNOWN_ACTIVATION_CODE, "激活码无效：" + code);
            }
        });
    }
}
