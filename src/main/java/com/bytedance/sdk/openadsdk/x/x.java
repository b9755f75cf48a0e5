/*
 * Counts the activities that are started but not yet stopped, and uses that count to track whether
 * the app is in the background. It tells an optional listener on each start, and on a stop only
 * when the count falls to zero. The flag is static and shared by all instances, while each
 * instance keeps its own count.
 */
package com.bytedance.sdk.openadsdk.x;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class x implements Application.ActivityLifecycleCallbacks {
    private static volatile boolean isBackground;
    /**
     * Only the step from one to zero sets the background flag. Starting A and then B gives 2,
     * stopping A gives 1 (still foreground), and stopping B gives 0, which means background.
     */
    private int startedCount = 0;
    private x_2 listener;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Every start clears the background flag and calls onForeground(), even when another
        // activity was already visible.
        startedCount++;
        isBackground = false;
        if (listener != null) {
            listener.onForeground();
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            isBackground = true;
            if (listener != null) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public Boolean isBackground() {
        return isBackground;
    }

    public void setListener(x_2 listener) {
        this.listener = listener;
    }

    public interface x_2 {
        void onForeground();

        void onBackground();
    }
}
