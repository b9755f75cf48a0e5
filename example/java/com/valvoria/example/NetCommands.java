/*
 * Network, settings and analytics: `config` prints what the config classes read back from the
 * remote config that the start's privacy step fetched; `appid` prints the shipped app id and the
 * server's, which the start traded it for; `applog <name> [key=value ...]` sends an analytics
 * event, which the AppLog stand-in prints with the common header. All requests go to the backend
 * stand-in.
 */
package com.valvoria.example;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class NetCommands {

    public static void register(Map<String, Launcher.Command> m) {
        m.put("config", (s, a) -> {
            s.out("config: base URL " + LGUris.baseUrl() + ", app " + ConfigManager.AppConfig.appName()
                    + " (" + AppIdManager.lgAppID() + ", " + ConfigManager.AppConfig.appChannel() + ")");
            LGOptAdConfigManager opt = LGOptAdConfigManager.getInstance();
            s.out("config: ad group " + opt.getABTestGroup() + ", reward " + opt.getNormalRitReward()
                    + ", banner " + opt.getNormalRitBanner() + " fallback " + opt.getFallbackRitBanner()
                    + ", ad timeout " + opt.getAdTimeOut());
            s.out("config: unity off " + SdkServiceConfig.getDefault().adComponentConfig.unityDisabled
                    + ", gromore off " + SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled
                    + ", bidding " + ConfigManager.AdConfig.getClientBiddingConfig());
            s.out("config: cross promotion icon " + CrossDiversionConfigManager.getInstance().getInfo().bigIcon);
        });
        m.put("appid", (s, a) -> s.out("appid: shipped " + AppIdManager.secretAppId() + ", now " + AppIdManager.lgAppID()));
        m.put("applog", (s, a) -> {
            Map<String, String> params = new HashMap<>();
            for (int i = 1; i < a.length; i++) {
                String[] kv = a[i].split("=", 2);
                params.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            PageStater.onEvent(a.length > 0 ? a[0] : "example_event", params);
        });
        StartCommands.afterStart(m, "config", "appid", "applog");
    }
}
