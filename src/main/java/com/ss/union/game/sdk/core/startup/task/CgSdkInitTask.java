/*
 * Initializes the CGSDK manager unless the remote service config disables it, and logs that case
 * instead. Either way it finishes synchronously, without waiting on the init.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.cgsdk.CGSDKManager;
import com.ss.union.game.sdk.core.devkit.LogUtils;

import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

public class CgSdkInitTask extends LGBaseInitTask {
    @Override
    public void execute() {
        if (SdkServiceConfig.getDefault().serviceComponentConfig.cgSdkDisabled) {
            LogUtils.log("code = 200002---msg = 线上关闭CGSDK");
        } else {
            CGSDKManager.init();
        }
        finish();
    }

    @Override
    public String toString() {
        return "CGSdkInit";
    }
}
