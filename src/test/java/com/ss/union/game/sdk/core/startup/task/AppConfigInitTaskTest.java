/*
 * Runs the app-id step and then the app-config step in one TaskChain, and checks what they leave
 * behind. The app id handed out by the server replaces the shipped one and is read back after a
 * fresh AppIdManager.init. The real-name section of the config lands in RealNameConfig.
 * RealNameConfig is cleared with update(null) first, so values left by another test cannot satisfy
 * the asserts.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.realName.config.RealNameConfig;

import gamesdk.shared.common.core.base.lib.util.task.TaskChain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConfigInitTaskTest {

    @Test
    public void theServersAppIdAndConfigAreStored() throws Exception {
        AppIdManager.init();
        RealNameConfig.update(null);
        // A one-element array lets the anonymous listener set a flag that the polling callable
        // reads.
        final boolean[] finished = new boolean[1];
        new TaskChain().addTask(new AppIdInitTask()).addTask(new AppConfigInitTask()).setListener(new TaskChain.Listener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }).start();

        StartTestSupport.waitUntil("app id and config answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chain finishing is not enough on its own; the wait also needs lgAppID to
                // differ from the shipped secretAppId, which only happens once the server's answer
                // has been stored.
                return finished[0] && !AppIdManager.lgAppID().equals(AppIdManager.secretAppId());
            }
        });
        // The server hands out "lg" + the shipped id; it is kept for the next start.
        assertEquals("lg" + AppIdManager.secretAppId(), AppIdManager.lgAppID());
        // Re-initialising must read the stored server id back rather than fall back to the shipped
        // one.
        AppIdManager.init();
        assertEquals("lg" + AppIdManager.secretAppId(), AppIdManager.lgAppID());
        // The real-name part of the app config reaches the real-name settings.
        assertTrue(RealNameConfig.getDyQuickAuthConfig().optString("app_id").endsWith(AppIdManager.secretAppId()));
        assertEquals(ConfigManager.PackageConfig.getPackageName(), RealNameConfig.getPackageName());
    }
}
