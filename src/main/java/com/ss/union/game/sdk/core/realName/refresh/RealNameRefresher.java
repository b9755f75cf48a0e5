/*
 * Starts a fetch of the device's real-name state through RealNameManager and only logs the answer.
 * The log is tagged with the device id captured when the refresh began.
 */
package com.ss.union.game.sdk.core.realName.refresh;

import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.devkit.LogUtils;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.device.DeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

/**
 * Refreshes the cached real-name state when the device id changes. The state is kept per device:
 * a signed-in user plays on the device's state too.
 */
public class RealNameRefresher {

    /**
     * The user argument is not read. Whatever account is signed in, the lookup uses the current
     * device id.
     */
    public static void refreshForUser(User user) {
        refreshForDevice(DeviceRealNameInfo.Provider.get());
    }

    public static void refreshForDevice(final DeviceRealNameInfo info) {
        // These callbacks only log; nothing here stores the result. The captured info keeps the id
        // from the start of the refresh, even if the device id changes before the answer arrives.
        RealNameManager.getInstance().fetchDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                LogUtils.logRealName("real name of " + info.deviceId + ": " + isRealName + ", adult " + isAdult);
            }

            @Override
            public void onFail(int code, String message) {
                LogUtils.logRealName("real name refresh of " + info.deviceId + " failed: " + code + " " + message);
            }
        });
    }
}
