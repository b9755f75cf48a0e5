package com.ss.union.game.sdk.core;

import android.app.Activity;

import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * The SDK's entry point for the game: starts the SDK and tells whether it has started.
 */
public class LGSDKCore {

    public static void init(Activity activity, LGSdkInitCallback callback) {
        SDKInitController.startInit(activity, callback);
    }

    public static boolean isSdkInitSuccess() {
        return SDKInitController.isInitSuccess();
    }

    public static boolean hasCallSdkInit() {
        return SDKInitController.isInitCalled();
    }
}
