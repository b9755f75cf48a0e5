/*
 * The backend stand-in's answers for the self-rendered (DIY) ads: the ad material for one ad type
 * (the game promoted in banners, interstitials and reward videos), and the app package and video of
 * each game it offers, as small placeholder files. An ad type the backend does not serve is
 * refused, and so is the file of any other package (HTTP 404).
 */
package com.valvoria.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class DiyRoutes {

    /** The backend's code for an ad type it has no material for. */
    public static final int NO_MATERIAL = 40401;

    private static final String[][] GAMES = {
            // ad type, package, name, score, stars, intro
            {"banner", "com.valvoria.tower", "塔防远征", "9.1", "4.5", "守住每一座塔，赢下远征"},
            {"interstitial", "com.valvoria.racer", "极速狂飙", "8.7", "4", "一脚油门，冲上排行榜第一"},
            {"rewarded", "com.valvoria.farm", "开心农场物语", "9.5", "5", "种田养鱼，经营你的小农场"},
    };

    /**
     * A package that the backend's admin names as the download of every ad type's material without
     * uploading it, as the launcher's diy-unserved command does; none by default.
     */
    public static volatile String unservedPackage;

    public static void register(final BackendServer server) {
        server.route("/game_sdk/diy/config", new BackendServer.Handler() {
            @Override
            public String handle(BackendServer.Request request) throws Exception {
                String adType = request.param("ad_type");
                for (String[] game : GAMES) {
                    if (game[0].equals(adType)) {
                        return BackendServer.ok(material(server.baseUrl(), unservedPackage == null ? game[1] : unservedPackage, game));
                    }
                }
                return BackendServer.fail(NO_MATERIAL, "no diy ad for ad_type \"" + adType + "\"");
            }
        });
        for (String[] game : GAMES) {
            server.file("/game_sdk/diy/download/" + game[1] + ".apk", ("APK " + game[1]).getBytes(StandardCharsets.UTF_8));
            server.file("/game_sdk/diy/video/" + game[1] + ".mp4", ("MP4 " + game[1]).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject material(String baseUrl, String packageName, String[] game) throws Exception {
        return new JSONObject()
                .put("diy_ad_package", packageName)
                .put("diy_ad_name", game[2])
                .put("diy_ad_icon", "")
                .put("diy_ad_score", game[3])
                .put("diy_ad_star", game[4])
                .put("diy_ad_intro", game[5])
                .put("diy_ad_video", baseUrl + "/game_sdk/diy/video/" + game[1] + ".mp4")
                .put("diy_ad_download_url", baseUrl + "/game_sdk/diy/download/" + packageName + ".apk");
    }
}
