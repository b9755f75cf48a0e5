/*
 * Holds the server's switch-off flags in two plain holders and fills them from the config JSON.
 * getDefault returns one shared instance, so parsing into it changes the flags that every reader
 * of that instance sees.
 */
package com.ss.union.game.sdk.common.service_config;

import org.json.JSONObject;

/**
 * The SDK services the server switches off, from the "sdk_service_config" object of its config
 * answer.
 */
public class SdkServiceConfig {
    private static final SdkServiceConfig DEFAULT = new SdkServiceConfig();

    public final AdComponentConfig adComponentConfig = new AdComponentConfig();
    public final ServiceComponentConfig serviceComponentConfig = new ServiceComponentConfig();

    public static SdkServiceConfig getDefault() {
        return DEFAULT;
    }

    public void parse(JSONObject data) {
        // A null answer, or one without sdk_service_config, leaves all flags as they were.
        JSONObject config = data == null ? null : data.optJSONObject("sdk_service_config");
        if (config == null) {
            return;
        }
        JSONObject ad = config.optJSONObject("ad_component");
        if (ad != null) {
            // When ad_component is present, every flag is rewritten. optBoolean gives false for a
            // missing key, so a flag that is left out turns its SDK back on; for example,
            // {"ks_ad_disabled":true} alone clears gro_more_disabled.
            adComponentConfig.groMoreDisabled = ad.optBoolean("gro_more_disabled");
            adComponentConfig.pangolinDisabled = ad.optBoolean("pangolin_disabled");
            adComponentConfig.gdtMobDisabled = ad.optBoolean("gdt_mob_disabled");
            adComponentConfig.baiDuMobDisabled = ad.optBoolean("baidu_mob_disabled");
            adComponentConfig.ksAdDisabled = ad.optBoolean("ks_ad_disabled");
            adComponentConfig.unityDisabled = ad.optBoolean("unity_disabled");
            adComponentConfig.sigMobDisabled = ad.optBoolean("sig_mob_disabled");
        }
        // A missing service_component keeps the service flags from an earlier parse.
        JSONObject service = config.optJSONObject("service_component");
        if (service != null) {
            serviceComponentConfig.apmDisabled = service.optBoolean("apm_disabled");
            serviceComponentConfig.cgSdkDisabled = service.optBoolean("cg_sdk_disabled");
            serviceComponentConfig.gpSdkDisabled = service.optBoolean("gp_sdk_disabled");
        }
    }

    public static class ServiceComponentConfig {
        public boolean apmDisabled;
        public boolean cgSdkDisabled;
        public boolean gpSdkDisabled;
    }
}
