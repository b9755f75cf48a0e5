package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.core.crash.CrashReporter;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * Wraps the game's init callback: a Throwable thrown by the game's code inside the callback is
 * reported to crash monitoring instead of breaking the SDK's start, as the other callback guards
 * do.
 */
public class CrashInitCallbackWrapper {

    public LGSdkInitCallback wrap(final LGSdkInitCallback callback) {
        if (callback == null) {
            return null;
        }
        return new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String userUniqueId) {
                try {
                    callback.onInitSuccess(did, iid, ssid, userUniqueId);
                } catch (Throwable t) {
                    CrashReporter.reportThrowable("init_callback", t);
                }
            }

            @Override
            public void onInitFailed(int code, String message) {
                try {
                    callback.onInitFailed(code, message);
                } catch (Throwable t) {
                    CrashReporter.reportThrowable("init_callback", t);
                }
            }
        };
    }
}
