package com.ss.union.game.sdk.core.addiction;

import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.antiaddiction.device.DeviceAntiAddiction;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.devkit.LogUtils;

/**
 * Runs the anti-addiction flow of this build. Without an account component players are known by
 * their device, so the device flow runs; its results go to the callbacks added here.
 */
public class AntiAddictionManager {
    private static volatile AntiAddictionManager instance;
    private DeviceAntiAddiction deviceAntiAddiction;

    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionManager.class) {
                if (instance == null) {
                    instance = new AntiAddictionManager();
                }
            }
        }
        return instance;
    }

    private synchronized DeviceAntiAddiction getDeviceAntiAddiction() {
        if (deviceAntiAddiction == null) {
            deviceAntiAddiction = new DeviceAntiAddiction();
        }
        return deviceAntiAddiction;
    }

    public void start() {
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            getDeviceAntiAddiction().onAntiAddictionStart();
        } else {
            LogUtils.logAddiction("account anti-addiction is left to the account component");
        }
    }

    public void setLGAntiAddictionGlobalCallback(LGAntiAddictionResultCallback callback) {
        getDeviceAntiAddiction().setLGAntiAddictionGlobalCallback(callback);
    }
}
