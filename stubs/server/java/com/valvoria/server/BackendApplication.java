/*
 * The Robolectric application of the tests and the launcher (through the one that src/test/
 * resources/robolectric.properties names): it starts the backend stand-in before anything else
 * runs, so every address the SDK builds from its base-URL setting points at the stand-in.
 */
package com.valvoria.server;

import android.app.Application;

public class BackendApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BackendServer.start();
    }
}
