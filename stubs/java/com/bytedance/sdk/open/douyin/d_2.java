/*
 * Stand-in for the open-platform SDK's entry, under the shrunk name the code uses. The real SDK
 * hands the player over to the open-platform app to approve sign-in and returns an auth code; this
 * stand-in approves at once, once it was initialised with a client key, and answers on the main
 * thread with a fresh code that the server stand-in accepts.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class d_2 {
    private static volatile b_2 config;

    public static void a(b_2 initConfig) {
        config = initConfig;
    }

    /**
     * Whether sign-in through the open platform can start from this activity.
     */
    public static boolean a(Activity activity) {
        return activity != null && config != null && config.clientKey != null && !config.clientKey.isEmpty();
    }

    public static void a(Activity activity, final c_2 callback) {
        final boolean supported = a(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (supported) {
                    callback.a(config.clientKey + "." + UUID.randomUUID());
                } else {
                    callback.a(-1, "open platform not initialised");
                }
            }
        });
    }
}
