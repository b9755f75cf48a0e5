/*
 * Keeps the application Context in a static field for code that has no Context of its own. init
 * stores getApplicationContext and ignores null, which leaves any earlier value in place.
 */
package com.ss.union.game.sdk.core.video.util;

import android.app.Application;
import android.content.Context;

public class AppContext {
    public static Context context;

    public static void init(Context context) {
        if (context != null) {
            AppContext.context = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return (Application) context;
    }
}
