package com.bytedance.sdk.openadsdk.x;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities; the app counts as backgrounded only when this count falls back to
 * zero.
 */
class x implements Application.ActivityLifecycleCallbacks {
    private static volatile boolean x;
    private int o = 0;
    private x_2 e;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Every start clears the background flag and calls o(), even when another activity was
        // already visible.
        o++;
        x = false;
        if (e != null) {
            e.o();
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
        o--;
        if (o == 0) {
            x = true;
            if (e != null) {
                e.x();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public Boolean x() {
        return x;
    }

    public void x(x_2 e) {
        this.e = e;
    }

    public interface x_2 {
        void o();

        void x();
    }
}
