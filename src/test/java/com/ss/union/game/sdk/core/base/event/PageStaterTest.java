/*
 * Robolectric test that an event reported through the update reporter reaches the AppLog output
 * with the common header. It starts the context, config, app id and AppLog in order, then starts
 * the page stater. It records the ids that AppLog hands to a listener, captures what the event
 * print writes, and checks the event name, the params, the device id, channel, aid, package and
 * the SDK version put into the header.
 */
package com.ss.union.game.sdk.core.base.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.update.event.UpdateEventReporter;
import com.ss.union.game.sdk.core.video.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PageStaterTest {

    @Test
    public void eventReachesAppLogWithTheCommonHeaderAndTheIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ConfigManager.init();
        AppIdManager.init();
        final Map<String, String> ids = new HashMap<>();
        // The listener is registered before AppLog starts, so it receives the device id as soon as
        // AppLog sets it.
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String field, String value) {
                ids.put(field, value);
            }
        });
        AppLogManager.getInstance().init(app);
        // Header fields set after this call, such as the SDK version just below, must still show
        // up in the event.
        PageStater.init(app, null);
        EventJSONHeaders.getInstance().update("sdk_version", "2742");
        String did = AppLogManager.getInstance().getDid();
        assertFalse(did.isEmpty());
        // The id given to the listener must match the one AppLog returns, and the header below
        // must carry the same value.
        assertEquals(did, ids.get("did"));

        // Output is captured only around the report, and the finally block stops capture even if
        // reporting throws.
        StringBuffer printed = StartTestSupport.captureOutput();
        try {
            UpdateEventReporter.reportRequest();
        } finally {
            StartTestSupport.stopCapture();
        }
        String line = printed.toString();
        assertTrue(line, line.startsWith("AppLog event ohayoo_sdk_update params={\"update_request\":\"Valvoria\"}"));
        assertTrue(line, line.contains("\"did\":\"" + did + "\""));
        assertTrue(line, line.contains("\"channel\":\"valvoria_official\""));
        assertTrue(line, line.contains("\"aid\":\"267001\""));
        assertTrue(line, line.contains("\"sdk_version\":\"2742\""));
        assertTrue(line, line.contains("\"package\":\"" + app.getPackageName() + "\""));
    }
}
