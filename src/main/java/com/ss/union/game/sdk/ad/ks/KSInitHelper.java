/*
 * Initializes the KS SDK in the background and exposes whether that has finished. init does
 * nothing once the flag is set. Otherwise it builds the SDK config on a thread pool, initializes
 * the SDK and applies the personal-recommend setting, and only then sets the flag on the UI
 * thread.
 */
package com.ss.union.game.sdk.ad.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.ad.bidding.params.AdInitParams;

public class KSInitHelper {

    /**
     * Volatile because it is written on the UI thread and read from whatever thread calls
     * hasInitSuccess.
     */
    private static volatile boolean initialized;

    static void init(Context context, AdInitParams params) {
        logInit("startInit");
        // Once initialization has completed, later calls return here without touching the SDK.
        if (initialized) {
            return;
        }
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                SdkConfig config = new SdkConfig.Builder()
                        .appId(params.appId)
                        .appKey(params.appKey)
                        .build();
                KsAdSDK.init(context,config);
                KsAdSDK.setPersonalRecommend(params.personalRecommend);
                onInitSuccess();
            }
        });
    }

    public static boolean hasInitSuccess() {
        logInit("hasInitSuccess = " + initialized);
        return initialized;
    }

    private static void logInit(String msg) {
        KSLogger.info("KSInit", "", msg);
    }

    private static void onInitSuccess() {
        // The flag flips on the UI thread only after KsAdSDK.init has returned.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                logInit("init success");
                initialized = true;
            }
        });
    }
}
