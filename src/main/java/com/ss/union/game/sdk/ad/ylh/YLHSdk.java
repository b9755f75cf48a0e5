package com.ss.union.game.sdk.ad.ylh;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.ss.union.game.sdk.ad.bidding.params.AdInitParams;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

/**
 * Starts the YLH SDK on the pool, until a start has worked; the flag is raised on the main thread
 * when the SDK reports a start, so ads are made only after a start that worked.
 */
class YLHSdk {
    private static volatile boolean initSuccess;

    static void init(final Context context, final AdInitParams params) {
        if (initSuccess) {
            return;
        }
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                final boolean success = GDTAdSdk.init(context, params.appId);
                YLHLog.log("YLHSdk", "", "init success = " + success);
                CBThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        initSuccess = success;
                    }
                });
            }
        });
    }

    static boolean isInitSuccess() {
        return initSuccess;
    }
}
