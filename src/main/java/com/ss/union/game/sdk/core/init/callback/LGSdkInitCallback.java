package com.ss.union.game.sdk.core.init.callback;

/**
 * Result of LGSDKCore.init. On success the four strings are the AppLog ids: did, iid, ssid and
 * user unique id.
 */
public interface LGSdkInitCallback {
    void onInitSuccess(String did, String iid, String ssid, String userUniqueId);

    void onInitFailed(int code, String message);
}
