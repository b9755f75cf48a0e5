/*
 * requestPopUp posts the web view display to the main looper, so it may be called from any thread.
 * The display runs on a later main-thread turn, even when the call comes from the main thread.
 */
package com.ss.union.game.sdk.core.reward.diversion;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionDIYRewardCallback;
import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionRewardResultCallback;
import com.ss.union.game.sdk.core.diversion.impl.CrossDiversionToolsImpl;
import com.ss.union.game.sdk.core.devkit.LogUtils;

/**
 * Opens the cross-promotion pop-up once CrossDiversionToolsImpl has found it within its caps.
 */
public class DiversionRewardManager {

    public static void requestPopUp() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CrossDiversionToolsImpl.getInstance().showWebViewWithPopUrl();
            }
        });
    }

    public static void handleDiyRewardCallback(LGCrossDiversionDIYRewardCallback callback) {
        // Logs only whether a callback was supplied; a null callback gives "not set".
        LogUtils.log("diversion page opened, DIY reward callback " + (callback == null ? "not set" : "set"));
    }

    public static void reportDiyReward(String uniqueCode, LGCrossDiversionRewardResultCallback callback) {
        LogUtils.log("reportDiyReward uniqueCode = " + uniqueCode);
    }
}
