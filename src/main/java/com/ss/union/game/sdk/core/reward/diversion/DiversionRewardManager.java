package com.ss.union.game.sdk.core.reward.diversion;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionDIYRewardCallback;
import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionRewardResultCallback;
import com.ss.union.game.sdk.core.diversion.impl.CrossDiversionToolsImpl;
import com.ss.union.game.sdk.core.devkit.LogUtils;

/**
 * Opens the cross-promotion pop-up once CrossDiversionToolsImpl has found it within its caps, and
 * keeps the game's DIY reward callback for the page that was opened.
 */
public class DiversionRewardManager {
    private static LGCrossDiversionDIYRewardCallback diyRewardCallback;

    public static void requestPopUp() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CrossDiversionToolsImpl.getInstance().showWebViewWithPopUrl();
            }
        });
    }

    public static void handleDiyRewardCallback(LGCrossDiversionDIYRewardCallback callback) {
        diyRewardCallback = callback;
    }

    public static void reportDiyReward(String uniqueCode, LGCrossDiversionRewardResultCallback callback) {
        LogUtils.log("reportDiyReward uniqueCode = " + uniqueCode);
    }
}
