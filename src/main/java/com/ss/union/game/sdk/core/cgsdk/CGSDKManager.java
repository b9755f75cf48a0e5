package com.ss.union.game.sdk.core.cgsdk;

import android.app.Activity;
import android.os.Bundle;

import com.cgs.out.CGConfig;
import com.cgs.out.CGManager;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.common.util.log.LogUtil;

/**
 * Static wrapper around CGManager. The ad logging calls do nothing until init has succeeded.
 */
public class CGSDKManager {

    private static boolean initialized = false;


    public static void init() {
        // initialized is set only after CGManager.init returns, so an init that throws leaves it
        // false and a later call tries again.
        if (initialized) {
            return;
        }
        try {
            CGConfig config = new CGConfig.Builder()
                    .setApplicationId(AppIdManager.apAppID())
                    .setChannel(ConfigManager.AppConfig.appChannel())
                    .setDeviceId(AppLogManager.getInstance().getDid())
                    .setInstallId(AppLogManager.getInstance().getIid())
                    .setUserId(AppLogManager.getInstance().getUserID())
                    .setRegionType(100).build();
            CGManager.init(AppContext.getContext(), config);
            initialized = true;
            LogUtil.d("CGSDK init finish.");
            // callbacksLogger needs an Activity. Use the top one now, or else wait for the next
            // Activity to be created.
            Activity activity = ActivityUtils.getTopActivity();
            if (activity != null) {
                CGManager.getInstance().callbacksLogger(activity);
            } else {
                ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.ActivityLifecycleAdapter() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        // Unregisters itself on the first callback so the logger is attached only
                        // once.
                        ActivityUtils.unregisterActivityLifecycleCallbacks(this);
                        CGManager.getInstance().callbacksLogger(activity);
                    }
                });
            }

        } catch (Throwable throwable) {
            // ignore
        }
    }

    /**
     * Does nothing before init. imageId is what the log line labels codeId.
     */
    public static void loggerAdStart(long imageId, long advertiserId) {
        if (!initialized) {
            return;
        }
        LogUtil.d("CGSDK loggerAdStart. codeId = " + imageId);
        CGManager.getInstance().loggerAdStart(imageId, advertiserId);
    }

    public static void loggerAdClose(long imageId) {
        if (!initialized) {
            return;
        }
        LogUtil.d("CGSDK loggerAdClose. codeId = " + imageId);
        CGManager.getInstance().loggerAdClose(imageId);
    }
}
