/*
 * The backend stand-in's answers for the SDK pages: announcements (the unread count and the page),
 * the personal-information-protection page, the punishment check and report, and each device's
 * real-name and play-time state, which real-name authentication (by identity number or through
 * the open-platform account) changes for the next check.
 */
package com.valvoria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PagesRoutes {

    /** Announcements the backend's admin published; two by default. */
    public static final List<String> announcements = new CopyOnWriteArrayList<>(new String[]{
            "版本更新公告：新增活动玩法", "服务器维护公告：周四 02:00-06:00"});

    /**
     * Punishments the admin issued, by role id ("" for the whole device): punish_info_id and
     * dialog_tips. Role "cheater01" holds one by default.
     */
    public static final Map<String, JSONArray> punishments = new ConcurrentHashMap<>();

    /** Reports of carried-out punishments: "record id -> result", in order. */
    public static final List<String> punishReports = new CopyOnWriteArrayList<>();

    /** Real-name state by device id. */
    public static final Map<String, Device> devices = new ConcurrentHashMap<>();

    /** Play time a day, in minutes, of a device without real name and of a minor. */
    public static final int GUEST_MINUTES = 60;
    public static final int MINOR_MINUTES = 60;

    public static final int BAD_IDENTITY = 41001;

    public static final class Device {
        public boolean validated;
        public boolean adult;
        /** 1: linked from the open-platform account and not yet told to the player. */
        public int linkSource;
        public boolean rewarded;
        /** Minutes played today before the first question of this server. */
        public int playedMinutes;
        long firstSeen = System.currentTimeMillis();
    }

    public static Device device(String id) {
        Device d = devices.get(id);
        if (d == null) {
            d = new Device();
            devices.put(id, d);
        }
        return d;
    }

    /** The A/B experiments the app config hands out: the quick-auth one runs, with group A. */
    public static volatile JSONObject abConfig = new JSONObject();

    static {
        try {
            abConfig.put("dy_real_name_experiment", new JSONObject().put("status", "open").put("group_name", "A"));
            punishments.put("cheater01", new JSONArray().put(new JSONObject().put("punish_info_id", 2001)
                    .put("dialog_tips", "检测到角色 cheater01 使用外挂，已限制其排行榜资格")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app config's parts for these pages (StartRoutes builds the app config). */
    static void addToConfig(BackendServer server, JSONObject data) throws Exception {
        data.put("announcement", new JSONObject().put("url", server.baseUrl() + "/game_sdk/announcement/page"));
        data.put("personal_protection", new JSONObject().put("url", server.baseUrl() + "/game_sdk/personal_protection/page"));
        data.put("ab_config", abConfig);
    }

    public static void register(final BackendServer server) {
        server.route("/game_sdk/light_game/announcement/query_count", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                if (request.param("app_id").isEmpty()) {
                    return BackendServer.fail(40001, "app_id is required");
                }
                return BackendServer.ok(new JSONObject().put("total", announcements.size()));
            }
        });
        server.route("/game_sdk/announcement/page", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) {
                StringBuilder items = new StringBuilder();
                for (String a : announcements) {
                    items.append("<li>").append(a).append("</li>");
                }
                return page("公告", "<ul>" + items + "</ul>", "action", "send('GET_ANNOUNCEMENT_PARAMS',{})", "");
            }
        });
        server.route("/game_sdk/personal_protection/page", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) {
                return page("个人信息保护", "<p id='ads'></p><button onclick=\"send('SET_PERSONALIZED_STATUS',"
                        + "{open:!window.adsOpen});send('GET_PERSONALIZED_STATUS',{})\">个性化推荐开关</button>",
                        "type", "send('GET_PERSONALIZED_STATUS',{});send('GET_COMMON_PARAMS',{})", "if(m.data.open!==undefined){window.adsOpen=m.data.open;"
                                + "document.getElementById('ads').innerText='个性化推荐：'+(m.data.open?'开':'关')}");
            }
        });
        server.route("/game_sdk/punish/check", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                JSONArray list = punishments.get(request.param("role_id"));
                return BackendServer.ok(new JSONObject().put("punishments", list == null ? new JSONArray() : list));
            }
        });
        server.route("/game_sdk/punish/report", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                if (request.param("punish_record_id").isEmpty() || request.param("punish_result").isEmpty()) {
                    return BackendServer.fail(40002, "punish_record_id and punish_result are required");
                }
                punishReports.add(request.param("punish_record_id") + " -> " + request.param("punish_result"));
                return BackendServer.ok(new JSONObject());
            }
        });
        server.route("/game_sdk/light_game/real_name/device/check", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                if (request.param("app_id").isEmpty()) {
                    return BackendServer.fail(40001, "app_id is required");
                }
                Device d = device(request.param("device_id"));
                JSONObject data = state(d.validated, d.adult, "is_identify_validated");
                if (d.linkSource != 0) {
                    data.put("show_link_tips", true).put("identify_source", d.linkSource)
                            .put("link_tips", "已使用抖音账号的实名信息完成认证");
                    d.linkSource = 0;
                }
                return BackendServer.ok(data);
            }
        });
        server.route("/game_sdk/light_game/real_name/device/identify", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                int age = age(request.param("id_number"));
                if (request.param("real_name").isEmpty() || age < 0) {
                    return BackendServer.fail(BAD_IDENTITY, "身份信息有误，请检查后重试");
                }
                Device d = device(request.param("device_id"));
                d.validated = true;
                d.adult = age >= 18;
                JSONObject data = state(true, d.adult, "is_identify_validated");
                if (!d.rewarded) {
                    d.rewarded = true;
                    data.put("reward", new JSONObject().put("reward_name", "实名奖励").put("reward_amount", 100));
                }
                return BackendServer.ok(data);
            }
        });
        server.route("/game_sdk/light_game/real_name/dy_auth", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                if (request.param("auth_code").isEmpty()) {
                    return BackendServer.fail(40003, "auth_code is required");
                }
                // The open-platform account of the stand-in is a real-named adult.
                Device d = device(request.param("device_id"));
                d.validated = true;
                d.adult = true;
                return BackendServer.ok(state(true, true, "has_identify_validated"));
            }
        });
        server.route("/game_sdk/anti_addiction/info", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                Device d = device(request.param("device_id"));
                int played = d.playedMinutes + (int) ((System.currentTimeMillis() - d.firstSeen) / 60000);
                int limit = d.validated ? (d.adult ? 24 * 60 : MINOR_MINUTES) : GUEST_MINUTES;
                return BackendServer.ok(new JSONObject().put("remaining_time", Math.max(0, limit - played))
                        .put("is_in_minor_limit", false));
            }
        });
    }

    static JSONObject state(boolean validated, boolean adult, String validatedKey) throws Exception {
        return new JSONObject().put(validatedKey, validated).put("is_adult", adult);
    }

    /** Age from an 18-character identity number with a valid check digit, else -1. */
    static int age(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(id.substring(6, 10));
        int monthDay = Integer.parseInt(id.substring(10, 14));
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    /**
     * A page that talks to the SDK over its JS bridge: messages named under key, onLoad run on
     * load, the replies shown and handed to onReply.
     */
    static String page(String title, String body, String key, String onLoad, String onReply) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + body + "<pre id='reply'></pre>"
                + "<button onclick=\"send('CLOSE_WEBVIEW',{})\">关闭</button><script>"
                + "function send(name,data){var m={data:data};m['" + key + "']=name;"
                + "window.LGJsBridge&&LGJsBridge.postMessage(JSON.stringify(m))}"
                + "window.LGJsBridge_onMessage=function(m){document.getElementById('reply').innerText="
                + "JSON.stringify(m.data);" + onReply + "};" + onLoad + "</script></body></html>";
    }
}
