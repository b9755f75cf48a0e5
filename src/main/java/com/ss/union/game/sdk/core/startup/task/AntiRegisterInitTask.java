/*
 * Shows the diversion float once two separate signals have both arrived: a passed
 * anti-registration check and a successful SDK init. execute only registers the listeners and
 * finishes right away, so both signals come later through callbacks. Each callback sets its flag
 * and calls maybeShowDiversion. Which check callback is registered depends on whether
 * no-user-login mode is on: the public dev-kit callback with an int result, or the account
 * router's callback with a boolean.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.devkit.LogUtils;
import com.ss.union.game.sdk.core.router.account.AccountRouterManager;

import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

/**
 * 防注册弹出联运界面
 */
public class AntiRegisterInitTask extends LGBaseInitTask {

    private static final String TAG = "AntiRegister";

    private boolean sdkInitialized; // 初始化成功
    private boolean registerChecked; // 防注册校验通过

    /**
     * Guards against a second show when both conditions are met again, for example when a check or
     * init callback fires more than once; nothing resets it.
     */
    private boolean dispatched = false; // 是否显示了联运浮标

    /**
     * Shows only when both flags are true, so whichever signal arrives last triggers the show, in
     * either order.
     */
    private void maybeShowDiversion() {
        if (registerChecked && sdkInitialized && !dispatched) {
            // 启动任务
            DiversionFloatManager.getInstance().show();
            dispatched = true;
        }
    }

    @Override
    public void execute() {
        // 无用户登录模式
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            LGSDKDevKit.setLGAntiAddictionResultCallback(new LGAntiAddictionResultCallback() {
                @Override
                public void onTriggerAntiAddictionResult(int result) {
                    LogUtils.logAddiction(TAG + " result = " + result);
                    // Only a result of exactly 1 counts as passed; any other value leaves
                    // registerChecked as it was.
                    if (result == 1) { // 防注册校验通过
                        registerChecked = true;
                        maybeShowDiversion();
                    }
                }
            });
        } else {
            AccountRouterManager.getAccountRouter().setAntiAddictionCallback(new InnerAntiAddictionGlobalResultCallback() {
                @Override
                public void onTriggerAntiAddictionResult(boolean passed) {
                    if (passed) { // 防注册校验通过
                        registerChecked = true;
                        maybeShowDiversion();
                    }
                }
            });
        }

        SDKInitController.addSdkInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String userUniqueId) {
                sdkInitialized = true;
                maybeShowDiversion();
            }

            @Override
            public void onInitFailed(int code, String msg) {
                // A failed init clears the flag and does not call maybeShowDiversion, so nothing
                // is shown from this path.
                sdkInitialized = false;
            }
        });

        finish();
    }

    @Override
    public String toString() {
        return TAG;
    }
}
