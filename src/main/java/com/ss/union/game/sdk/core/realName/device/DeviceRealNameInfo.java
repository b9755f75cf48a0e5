/*
 * Wraps the device id that real-name requests use. Provider builds a new instance from the
 * analytics device id on each call, so it holds whatever id is current at that moment.
 */
package com.ss.union.game.sdk.core.realName.device;

import com.ss.union.game.sdk.core.applog.AppLogManager;

/**
 * The device whose real-name state is checked.
 */
public class DeviceRealNameInfo {
    public final String deviceId;

    DeviceRealNameInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    public static class Provider {
        public static DeviceRealNameInfo get() {
            return new DeviceRealNameInfo(AppLogManager.getInstance().getDid());
        }
    }
}
