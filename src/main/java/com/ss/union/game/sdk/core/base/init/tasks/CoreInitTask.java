/*
 * Task-chain step that starts the core SDK init and forwards its success or failure to
 * SDKInitController. The chain moves on in one of two ways. When initCore returns true, next()
 * waits for the AppLog request callback. Otherwise next() runs at once, and an AppLog id listener
 * reports success later.
 */
package com.ss.union.game.sdk.core.base.init.tasks;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.component.CoreComponent;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import gamesdk.shared.common.core.base.lib.util.task.Task;

public class CoreInitTask extends Task {
    /**
     * Returned by toString, so it is also this step's key in the init timing stats.
     */
    public static String name = "CoreInit";


    @Override
    public void execute() {
        boolean coreChainStarted = CoreComponent.initCore(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String userUniqueID) {
                SDKInitController.notifyInitSuccess(did, iid, ssid, userUniqueID);
            }

            @Override
            public void onInitFailed(int code, String msg) {
                SDKInitController.notifyInitFailed(code, msg);
            }
        }, new LGRequestAppLogCallback() {
            @Override
            public void onCall() {
                next();
            }
        });
        // On false, every later AppLog id change re-sends init success with the current did, iid,
        // ssid and user unique id, whichever field changed.
        if (!coreChainStarted) {
            AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
                @Override
                public void onIdChanged(String field, String value) {
                    SDKInitController.notifyInitSuccess(AppLog.getDid(), AppLog.getIid(), AppLog.getSsid(), AppLog.getUserUniqueID());
                }
            });
            next();
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
