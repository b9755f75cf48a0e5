/*
 * Fetches the remote SDK config, sending device RAM and CPU frequency, and finishes the task only
 * once the request completes either way. A successful answer is parsed into a GameSDKOption,
 * handed to the cross-diversion option notifier and used to refresh the real-name config. An error
 * only clears the real-name config. The upgrade task reads its upgrade info from that notifier.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.realName.config.RealNameConfig;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;
import com.ss.union.game.sdk.core.update.event.UpdateEventReporter;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import shared.base.android.game.sdk.lib.net.http.core.request.GetRequest;
import shared.base.android.game.sdk.lib.net.http.core.request.NetCallback;
import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;
import gamesdk.shared.lib.core.foundation.base.utils.DeviceInfo;
import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

import org.json.JSONObject;

public class AppConfigInitTask extends LGBaseInitTask {

    private void requestAppConfig() {
        // Integer division scales both values down: a CPU max frequency of 2,400,000 becomes 2400,
        // and 8,589,934,592 bytes of memory becomes 8192 MB. Remainders are dropped.
        int freqInt = DeviceInfo.getCpuMaxFreq() / 1000;
        long memInt = DeviceInfo.getTotalMemory() / (1024 * 1024L);
        RealNameConfig.setPackageName(ConfigManager.PackageConfig.getPackageName());
        // The config answer carries the upgrade information, so this is the upgrade check's request.
        UpdateEventReporter.reportRequest();

        NetClient
                .get(CoreUrls.URL_CONFIG)
                .param("sup_record_screen", "1")
                .paramLong("ram_mem", memInt)
                .paramInt("cpu_freq", freqInt)
                .param("appID", AppIdManager.lgAppID())
                .enqueue(new NetCallback<JSONObject, GetRequest>() {
                    @Override
                    public void onNetSuccess(GetRequest request, NetResponse<JSONObject, GetRequest> response) {
                        super.onNetSuccess(request, response);
                        // Clears the old real-name config first, so a null parse result leaves it
                        // empty rather than stale.
                        RealNameConfig.clear();
                        // 最新SDK配置
                        GameSDKOption sdkOption = GameSDKOption.parse(response.body);
                        // 通知转发结果
                        CrossDiversionCallbackHelper.OptionNotifier.onOptionUpdated(sdkOption);
                        if (sdkOption != null) {
                            RealNameConfig.update(sdkOption.sdkConfig.realName.config);
                        }
                        // finish runs after the real-name update, so anything waiting on this task
                        // sees the new config.
                        AppConfigInitTask.this.finish();
                    }

                    @Override
                    public void onNetError(GetRequest request, NetResponse<JSONObject, GetRequest> response) {
                        super.onNetError(request, response);
                        RealNameConfig.clear();
                        AppConfigInitTask.this.finish();
                    }
                });
    }

    @Override
    public void execute() {
        requestAppConfig();
    }

    @Override
    public String toString() {
        return "AppConfigInit";
    }
}
