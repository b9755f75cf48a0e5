/*
 * Sets up the ad SDK once on a pool thread and exposes a success flag that the ad factory checks
 * before creating ads. The flag is written on the UI thread after the SDK's init() returns, and
 * read from any thread. Because of that ordering, hasInitSuccess stays false for a while after
 * init() is called.
 */
package com.ss.union.game.sdk.ad.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.ss.union.game.sdk.ad.bidding.params.AdInitParams;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

public class BDSdkInitializer {


    /**
     * volatile because it is written on the UI thread and read from the threads that create ads.
     */
    private volatile static boolean initSuccess = false;

    static void init(final Context context, final AdInitParams params) {
        log("startInit");
        // Returns early only once the flag is set. Calls made while a first initialization is
        // still running start another run on the pool.
        if (BDSdkInitializer.initSuccess) {
            return;
        }
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // The init listener's success and fail callbacks only log. They do not affect
                // initSuccess.
                BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                        .setAppsid(params.appId)
                        .setDialogParams(new BDDialogParams.Builder()
                                .setDlDialogType(0)
                                .setDlDialogAnimStyle(0)
                                .build())
                        .setWXAppid("")
                        .setDebug(false)
                        .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                            @Override
                            public void success() {
                                log("SDK初始化成功");
                            }

                            @Override
                            public void fail() {
                                log("SDK初始化失败");
                            }
                        }).build(context);
                // The permission switches are set before bdAdConfig.init(). The personalized-ads
                // limit is set afterward as the inverse of allowPersonalAds, so false there turns
                // the limit on.
                MobadsPermissionSettings.setPermissionReadDeviceID(true);
                MobadsPermissionSettings.setPermissionLocation(true);
                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionAppList(true);
                bdAdConfig.init();
                MobadsPermissionSettings.setLimitPersonalAds(!params.allowPersonalAds);
                // Runs as soon as init() returns, on the pool thread, and hands the flag write to
                // the UI thread.
                BDSdkInitializer.onInitSuccess();
            }
        });
    }

    public static boolean hasInitSuccess() {
        log("hasInitSuccess = " + initSuccess);
        return initSuccess;
    }

    private static void log(String msg) {
        BDLogger.log("BDInit", "", msg);
    }

    private static void onInitSuccess() {
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                log("init success");
                BDSdkInitializer.initSuccess = true;
            }
        });
    }
}
