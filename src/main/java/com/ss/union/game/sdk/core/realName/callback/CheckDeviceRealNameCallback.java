package com.ss.union.game.sdk.core.realName.callback;

import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;

/**
 * Answer of the device real-name check.
 */
public interface CheckDeviceRealNameCallback {
    void onSuccess(CheckDeviceRealNameInfo info);

    void onFail(int code, String message);
}
