package shared.base.android.game.sdk.lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread. A post always runs later, even when called on the main thread.
 */
public class AdThreadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
