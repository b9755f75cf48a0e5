/*
 * Builds a header map and a channel for the crash reporter and initializes it unless the remote
 * service config disables APM; the task finishes in both cases. The SDK's common parameters are
 * copied into the header first. When isRunningDanJuanVirtual is true, the real channel is kept in
 * the header and the channel that is passed on is replaced.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.crash.CrashReporter;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;
import com.ss.union.game.sdk.core.devkit.LogUtils;

import com.ss.union.game.sdk.core.video.util.AppContext;
import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

import java.util.HashMap;
import java.util.Map;

public class ApmInitTask extends LGBaseInitTask {
    @Override
    public void execute() {
        String channel = ConfigManager.AppConfig.appChannel();
        Map<String, String> header = new HashMap<>();
        // Any failure while reading the common parameters is swallowed, so APM still initializes
        // with whatever header entries were copied before the failure.
        try {
            Map<String, String> commonParams = LGSDKParam.commonParam();
            if (commonParams != null && commonParams.size() > 0) {
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    if (entry != null) {
                        header.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Throwable ignored) {

        }
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            header.put("GameEnv", "vapp");
            // Stores the original channel before the next line overwrites it.
            header.put("GameRealChannel", channel);
            channel = "vapp";
        }
        if (SdkServiceConfig.getDefault().serviceComponentConfig.apmDisabled) {
            LogUtils.log("code = 200004---msg = 线上关闭APM");
        } else {
            // APM
            CrashReporter.init(AppContext.getContext(),
                    AppIdManager.apAppID(), AppIdManager.sdkAid(), 2742, "2.7.4.2",
                    channel, header);

        }
        finish();
    }

    @Override
    public String toString() {
        return "ApmInit";
    }
}
