/*
 * The backend stand-in's answers for the SDK core: the privacy and remote config (SDK services,
 * client bidding, opt ad placements, cross promotion), the protocol pages and the cross-promotion
 * icon that it names, the app id exchange and the two registrations. Every value is computed from
 * the request's params, but for what the backend's admin set up: the opt placements on the app's
 * ad units and the opt ad test group.
 */
package com.valvoria.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreRoutes {

    /**
     * The opt placements on the app's ad units (lg_ad_sdk_config): per placement type, the normal
     * unit and its fallback ("" for none).
     */
    public static final String[][] OPT_UNITS = {{"reward", "945000001", "945000101"}, {"reward_again", "945000001", ""},
            {"interstitial", "945000002", "945000102"}, {"banner", "945000004", "945000104"}, {"native", "945000006", "945000106"}};

    /** The opt ad test group ("A" hits the test); null puts apps with an even id in "A". */
    public static volatile String optAdGroup;

    public static void register(final BackendServer server) throws Exception {
        server.route("/game_sdk/privacy/config", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                String appId = request.param("app_id");
                if (appId.isEmpty()) {
                    return BackendServer.fail(40001, "app_id is required");
                }
                return BackendServer.ok(remoteConfig(server.baseUrl(), appId, request.param("package")));
            }
        });
        String[][] protocols = {{"user", "用户协议"}, {"privacy", "隐私政策"}, {"identify", "实名认证规则"}};
        for (final String[] protocol : protocols) {
            server.route("/protocol/" + protocol[0], new BackendServer.Handler() {
                @Override
                public String handle(BackendServer.Request request) {
                    return FloatRoutes.page(protocol[1], "应用 " + request.param("app_id") + " 的" + protocol[1]);
                }
            });
        }
        server.file("/game_sdk/diversion/icon.png", BackendServer.png(0xE67E22));
        server.route("/game_sdk/init/update_app_id", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) {
                String old = request.param("old");
                if (!old.matches("\\d+")) {
                    return BackendServer.fail(40002, "unknown app id: " + old);
                }
                return BackendServer.ok("lg" + old);
            }
        });
        BackendServer.Handler registration = new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                if (request.param("aid").isEmpty()) {
                    return BackendServer.fail(40003, "aid is required");
                }
                JSONObject data = new JSONObject();
                for (String key : request.params.keySet()) {
                    data.put(key, request.params.get(key));
                }
                data.put("registered_at", System.currentTimeMillis());
                return BackendServer.ok(data);
            }
        };
        server.route("/game_sdk/init/sdk_register", registration);
        server.route("/game_sdk/init/module_register", registration);
    }

    /**
     * The "data" of the privacy config answer, which also carries the remote config sections.
     * The bidding placements are numbered from the app id; the opt ad test group "A" takes the
     * opt ad services.
     */
    static JSONObject remoteConfig(String base, String appId, String packageName) throws Exception {
        JSONObject data = new JSONObject();

        JSONObject privacy = new JSONObject();
        privacy.put("use_privacy_popup", true);
        privacy.put("user_protocol", base + "/protocol/user?app_id=" + appId);
        privacy.put("privacy_protocol", base + "/protocol/privacy?app_id=" + appId);
        privacy.put("identify_protocol", base + "/protocol/identify?app_id=" + appId);
        privacy.put("is_new_personal_protect_protocol", true);
        JSONObject tips = new JSONObject();
        tips.put("permission_location_tip", packageName + " 使用位置信息推荐附近的玩家");
        tips.put("permission_phone_state_tip", packageName + " 使用设备信息识别设备，保护账号安全");
        tips.put("permission_external_storage_tip", packageName + " 使用存储空间缓存游戏资源");
        privacy.put("permission_texts", tips);
        data.put("privacy_config", privacy);

        JSONObject services = new JSONObject();
        JSONObject ad = new JSONObject();
        for (String key : new String[]{"gro_more_disabled", "pangolin_disabled", "gdt_mob_disabled",
                "baidu_mob_disabled", "ks_ad_disabled"}) {
            ad.put(key, false);
        }
        // this backend serves no Unity or Sigmob ads
        ad.put("unity_disabled", true);
        ad.put("sig_mob_disabled", true);
        services.put("ad_component", ad);
        JSONObject service = new JSONObject();
        service.put("apm_disabled", false);
        service.put("cg_sdk_disabled", false);
        service.put("gp_sdk_disabled", false);
        services.put("service_component", service);
        data.put("sdk_service_config", services);

        String digits = appId.replaceAll("\\D", "");
        JSONObject bidding = new JSONObject();
        bidding.put("app_id", appId);
        String[] adns = {"baidu", "ks", "gdt"};
        bidding.put("adn_list", new JSONArray().put(adns[0]).put(adns[1]).put(adns[2]));
        // Each network's app id is the app's digits and its index; a placement id is that app id,
        // the kind's index and the network's price (eCPM) in its last three digits. "bid_<kind>"
        // is auctioned among all networks that have the kind, "bid_<kind>_<adn>" has one.
        String[] kinds = {"reward", "full", "interstitial", "native", "banner"};
        int[][] prices = {{350, 420, 380}, {510, 300, 290}, {200, 150, 260}, {330, 240, 310}, {0, 0, 180}};
        JSONObject adnConf = new JSONObject();
        JSONObject placements = new JSONObject();
        for (int n = 0; n < adns.length; n++) {
            String adnAppId = digits + (n + 1);
            adnConf.put(adns[n], new JSONObject().put("app_id", adnAppId).put("app_key", adns[n] + digits));
            for (int k = 0; k < kinds.length; k++) {
                if (prices[k][n] > 0) {
                    JSONObject unit = new JSONObject().put("adn", adns[n]).put("pos_id", adnAppId + k + prices[k][n]);
                    placements.put("bid_" + kinds[k] + "_" + adns[n], new JSONArray().put(unit));
                    JSONArray all = placements.optJSONArray("bid_" + kinds[k]);
                    placements.put("bid_" + kinds[k], (all == null ? new JSONArray() : all).put(unit));
                }
            }
        }
        bidding.put("adn_conf", adnConf);
        bidding.put("placements", placements);
        data.put("ad_config", new JSONObject().put("bidding_conf", bidding));

        boolean groupA = !digits.isEmpty() && (digits.charAt(digits.length() - 1) - '0') % 2 == 0;
        String optGroup = optAdGroup != null ? optAdGroup : groupA ? "A" : "B";
        JSONObject opt = new JSONObject();
        opt.put("ab_test_group", optGroup);
        opt.put("hit_opt_ad_test", "A".equals(optGroup));
        opt.put("ad_time_out", 5000);
        opt.put("ad_cache_check_time_min", 30);
        opt.put("ad_cache_check_time_max", 300);
        opt.put("ad_cache_check_incremental_time", 30);
        for (String[] unit : OPT_UNITS) {
            opt.put("normal_rit_" + unit[0], new JSONArray().put(unit[1]));
            if (!unit[2].isEmpty()) {
                opt.put("fallback_rit_" + unit[0], unit[2]);
            }
        }
        JSONObject sizes = new JSONObject();
        sizes.put(OPT_UNITS[3][1], new JSONObject().put("width", 600).put("height", 90));
        sizes.put(OPT_UNITS[3][2], new JSONObject().put("width", 320).put("height", 50));
        opt.put("banner_size", sizes);
        data.put("opt_ad_config", opt);

        JSONObject diversion = new JSONObject();
        diversion.put("group_name", groupA ? "A" : "B");
        JSONObject entry = new JSONObject();
        long now = System.currentTimeMillis() / 1000;
        entry.put("big_icon", base + "/game_sdk/diversion/icon.png?app_id=" + appId);
        entry.put("has_mission", 1);
        entry.put("start_time", now - 86400);
        entry.put("end_time", now + 7 * 86400);
        entry.put("pop_up_url", base + "/game_sdk/diversion/popup");
        entry.put("version_id", appId + "-1");
        entry.put("total_popup_frequency", 3);
        entry.put("daily_popup_frequency", 1);
        diversion.put("config", entry);
        data.put("cross_diversion_config", diversion);
        return data;
    }
}
