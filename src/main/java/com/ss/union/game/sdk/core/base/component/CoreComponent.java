package com.ss.union.game.sdk.core.base.component;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.base.router.service.in.IPermissionRouter;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.protocol.PrivacyProtocolStore;
import com.ss.union.game.sdk.core.startup.task.AntiAddictionInitTask;
import com.ss.union.game.sdk.core.startup.task.AntiRegisterInitTask;
import com.ss.union.game.sdk.core.startup.task.ApmInitTask;
import com.ss.union.game.sdk.core.startup.task.AppConfigInitTask;
import com.ss.union.game.sdk.core.startup.task.AppIdInitTask;
import com.ss.union.game.sdk.core.startup.task.AppLogInitTask;
import com.ss.union.game.sdk.core.startup.task.AppUpgradeInitTask;
import com.ss.union.game.sdk.core.startup.task.CgSdkInitTask;
import com.ss.union.game.sdk.core.startup.task.EnvTipInitTask;
import com.ss.union.game.sdk.core.startup.task.GameProtectInitTask;
import com.ss.union.game.sdk.core.startup.task.GmPackageInitTask;
import com.ss.union.game.sdk.core.startup.task.PermissionInitTask;
import com.ss.union.game.sdk.core.startup.task.PrivacyPolicyInit;
import com.ss.union.game.sdk.core.startup.task.SplashInit;

import gamesdk.shared.common.core.base.lib.util.task.TaskChain;
import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

/**
 * Runs the startup tasks as one chain. Privacy consent comes first and the activation gate right
 * after it; the server's app id and config are fetched before the steps that read them; the
 * AppLog step lets the main init chain go on and waits for the AppLog ids, which the CG and
 * game-protect steps read; the anti-registration step listens for the init result, so it is
 * registered before the chain ends. The end of the chain is the init success, told on the main
 * thread.
 */
public class CoreComponent {

    private static boolean coreStarted = false;

    /**
     * Returns true when it started the chain, whose AppLog step calls appLogCallback; false when
     * the chain has already been started.
     */
    public static synchronized boolean initCore(final LGSdkInitCallback initCallback, LGRequestAppLogCallback appLogCallback) {
        if (coreStarted) {
            return false;
        }
        coreStarted = true;
        // The ad module reads the permission tips that the privacy step stores through this router.
        ServiceRouterManager.getPermissionConnector().register(new IPermissionRouter() {
            @Override
            public String getPermissionLocationTipText() {
                return PrivacyProtocolStore.getLocationTip();
            }

            @Override
            public String getPermissionExternalStorageTipText() {
                return PrivacyProtocolStore.getExternalStorageTip();
            }

            @Override
            public String getPermissionPhoneStateTipText() {
                return PrivacyProtocolStore.getPhoneStateTip();
            }
        });
        new TaskChain()
                .addTask(new PrivacyPolicyInit())
                .addTask(new GmPackageInitTask())
                .addTask(new PermissionInitTask())
                .addTask(new EnvTipInitTask())
                .addTask(new AppIdInitTask())
                .addTask(new AppConfigInitTask())
                .addTask(new ApmInitTask())
                .addTask(new AppLogInitTask(initCallback, appLogCallback))
                .addTask(new CgSdkInitTask())
                .addTask(new GameProtectInitTask())
                .addTask(new AppUpgradeInitTask())
                .addTask(new SplashInit())
                .addTask(new AntiAddictionInitTask())
                .addTask(new AntiRegisterInitTask())
                .setListener(new TaskChain.Listener() {
                    @Override
                    public void onFinish() {
                        // Posted, so the ids that AppLog hands out together are all there.
                        AdThreadHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                initCallback.onInitSuccess(AppLog.getDid(), AppLog.getIid(), AppLog.getSsid(), AppLog.getUserUniqueID());
                            }
                        });
                    }
                })
                .start();
        return true;
    }

    /**
     * Shows the splash screens that the app config turns on, then calls back.
     */
    public static void showSplash(final LGSplashInitCallback callback) {
        new TaskChain()
                .addTask(new SplashInit())
                .setListener(new TaskChain.Listener() {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                })
                .start();
    }
}
