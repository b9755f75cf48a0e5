package com.ss.union.game.sdk.core;

import com.valvoria.server.BackendApplication;

/**
 * The application of the tests and the launcher (robolectric.properties): the backend stand-in's,
 * which at each test's end, before Robolectric clears the main looper, waits for the program's
 * work off the main thread, so that no answer of one test lands in the next one's start.
 */
public class TestApplication extends BackendApplication {

    @Override
    public void onTerminate() {
        try {
            StartTestSupport.awaitBackgroundWork();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onTerminate();
    }
}
