/*
 * Network, settings and analytics: `config` fetches the remote config through the privacy step
 * and prints what the config classes read back; `appid` trades the shipped app id for the
 * server's; `event <name> [key=value ...]` sends an analytics event, which the AppLog stand-in
 * prints with the common header. All requests go to the backend stand-in.
 */
package com.valvoria.example;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.startup.task.AppIdInitTask;
import com.ss.union.game.sdk.core.startup.task.PrivacyPolicyInit;
import com.ss.union.game.sdk.core.video.util.AppContext;

import java.util.HashMap;
import java.util.Map;

public class NetCommands {

    private static void settings(LauncherSession s) {
        AppContext.init(s.activity());
        ConfigManager.init();
        AppIdManager.init();
    }

    public static void register(Map<String, Launcher.Command> m) {
        m.put("config", (s, a) -> {
            settings(s);
            s.out("config: base URL " + LGUris.baseUrl() + ", app " + ConfigManager.AppConfig.appName()
                    + " (" + AppIdManager.lgAppID() + ", " + ConfigManager.AppConfig.appChannel() + ")");
            new PrivacyPolicyInit().start();
            LGOptAdConfigManager opt = LGOptAdConfigManager.getInstance();
            for (int i = 0; i < 50 && opt.getAvailableNormalRitReward().isEmpty(); i++) {
                s.idle(100);
            }
            s.out("config: ad group " + opt.getABTestGroup() + ", reward " + opt.getNormalRitReward()
                    + ", banner " + opt.getNormalRitBanner() + " fallback " + opt.getFallbackRitBanner()
                    + ", ad timeout " + opt.getAdTimeOut());
            s.out("config: unity off " + SdkServiceConfig.getDefault().adComponentConfig.unityDisabled
                    + ", gromore off " + SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled
                    + ", bidding " + ConfigManager.AdConfig.getClientBiddingConfig());
            s.out("config: cross promotion icon " + CrossDiversionConfigManager.getInstance().getInfo().bigIcon);
        });
        m.put("appid", (s, a) -> {
            settings(s);
            String before = AppIdManager.lgAppID();
            new AppIdInitTask().execute();
            for (int i = 0; i < 50 && before.equals(AppIdManager.lgAppID()); i++) {
                s.idle(100);
            }
            s.out("appid: shipped " + AppIdManager.secretAppId() + ", now " + AppIdManager.lgAppID());
        });
        m.put("applog", (s, a) -> {
            settings(s);
            AppLogManager.getInstance().init(s.activity().getApplicationContext());
            PageStater.init(s.activity(), null);
            Map<String, String> params = new HashMap<>();
            for (int i = 1; i < a.length; i++) {
                String[] kv = a[i].split("=", 2);
                params.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            PageStater.onEvent(a.length > 0 ? a[0] : "example_event", params);
        });
    }
}
