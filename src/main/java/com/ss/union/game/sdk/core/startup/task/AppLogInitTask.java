/*
 * Fires the app-log request through the supplied callback and stays unfinished until the app log
 * manager reports an id change. On that change it refreshes the real-name state, and then it
 * rebinds through BindHelper and finishes. The refresh is for the current user if one is logged
 * in, or else for the device.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.user.LGAccount;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.device.DeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.refresh.RealNameRefresher;
import com.ss.union.game.sdk.core.vapp.BindHelper;

import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

public class AppLogInitTask extends LGBaseInitTask {
    LGSdkInitCallback initCallback;
    LGRequestAppLogCallback appLogCallback;

    public AppLogInitTask(LGSdkInitCallback initCallback, LGRequestAppLogCallback appLogCallback) {
        this.initCallback = initCallback;
        this.appLogCallback = appLogCallback;
    }

    private void refreshRealName() {
        User user = LGAccount.getCurrentUser();
        if (user != null) {
            RealNameRefresher.refreshForUser(user);
        } else {
            RealNameRefresher.refreshForDevice(DeviceRealNameInfo.Provider.get());
        }
    }

    /**
     * did and iid are not read, so any id change refreshes and rebinds the same way.
     */
    private void onAppIdChanged(String did, String iid) {
        refreshRealName();
        BindHelper.bind();
    }

    @Override
    public void execute() {
        // The request fires before the listener is registered. Finishing depends only on
        // onIdChanged, so if no id change is reported the task stays pending.
        appLogCallback.onCall();
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String did, String iid) {
                onAppIdChanged(did, iid);
                AppLogInitTask.this.finish();
            }
        });
    }

    @Override
    public String toString() {
        return "AppLogInit";
    }
}
