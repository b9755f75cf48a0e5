/*
 * Unless the remote service config disables it, initializes game protection with the app id, the
 * debug flag and the no-user-login flag. It then sends an event with the app name and passes the
 * did and iid from AppLogManager. The task finishes synchronously either way.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.devkit.LogUtils;
import com.ss.union.game.sdk.core.protect.GameProtectManager;

import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

import java.util.HashMap;
import java.util.Map;

public class GameProtectInitTask extends LGBaseInitTask {
    @Override
    public void execute() {
        if (SdkServiceConfig.getDefault().serviceComponentConfig.gpSdkDisabled) {
            LogUtils.log("code = 200003---msg = 线上关闭GPSDK");
        } else {
            GameProtectManager.init(AppIdManager.apAppID(), ConfigManager.AppConfig.isDebug(), ConfigManager.LoginConfig.isNoUserLogin());
            Map<String, String> params = new HashMap<>();
            params.put("blackword_request", ConfigManager.AppConfig.appName());
            PageStater.onEvent("ohayoo_sdk_blackword", params);
            // The ids are read at call time, so what is passed depends on whether app log has its
            // ids when this task runs.
            GameProtectManager.setDeviceInfo(AppLogManager.getInstance().getDid(), AppLogManager.getInstance().getIid());
        }
        finish();
    }

    @Override
    public String toString() {
        return "GameProtectInit";
    }
}
