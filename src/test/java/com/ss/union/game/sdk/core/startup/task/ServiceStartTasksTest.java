/*
 * Runs the crash-monitoring, CG SDK and game-protection start tasks in one chain, and checks that
 * each service starts with the app's ids, channel and device values and that the server's service
 * config can switch all three off. setUp resets their static init flags and instances by
 * reflection so each test starts with nothing initialised. It also fixes the AppLog device id and
 * install id to 4242 and 77, so the expected values are known. MonitorCrash.created collects the
 * monitors created, so tests compare against its size before the run.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.apm.insight.MonitorCrash;
import com.bytedance.applog.AppLog;
import com.cgs.out.CGConfig;
import com.cgs.out.CGManager;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.cgsdk.CGSDKManager;
import com.ss.union.game.sdk.core.crash.CrashReporter;
import com.ss.union.game.sdk.core.protect.GameProtectManager;

import gamesdk.shared.common.core.base.lib.util.task.TaskChain;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ServiceStartTasksTest {

    @Before
    public void setUp() throws Exception {
        // Without clearing initialized and the monitors, a previous test's start would make these
        // tasks skip their work.
        StartTestSupport.setStatic(CrashReporter.class, "initialized", false);
        StartTestSupport.setStatic(CrashReporter.class, "mainMonitor", null);
        StartTestSupport.setStatic(CrashReporter.class, "sdkMonitor", null);
        StartTestSupport.setStatic(CGSDKManager.class, "initialized", false);
        StartTestSupport.setStatic(CGManager.class, "instance", null);
        StartTestSupport.setStatic(GameProtectManager.class, "appId", null);
        // Fixed device and install ids, expected later in the CG config and the game-protection
        // statics.
        StartTestSupport.setStatic(AppLog.class, "did", "4242");
        StartTestSupport.setStatic(AppLog.class, "iid", "77");
        AppIdManager.init();
    }

    private static void runServiceTasks() {
        new TaskChain().addTask(new ApmInitTask()).addTask(new CgSdkInitTask()).addTask(new GameProtectInitTask()).start();
    }

    private static void switchOff(boolean off) throws Exception {
        // One service_component object carries all three disable flags, so a single call switches
        // every service on or off together.
        JSONObject service = new JSONObject().put("apm_disabled", off).put("cg_sdk_disabled", off).put("gp_sdk_disabled", off);
        SdkServiceConfig.getDefault().parse(new JSONObject().put("sdk_service_config",
                new JSONObject().put("service_component", service)));
    }

    @Test
    public void crashMonitoringCgAndProtectionStartWithTheAppsValues() throws Exception {
        int before = MonitorCrash.created.size();
        runServiceTasks();

        // Two monitors are created: the first for the host app, the second for the SDK itself.
        assertEquals(before + 2, MonitorCrash.created.size());
        MonitorCrash app = MonitorCrash.created.get(before);
        MonitorCrash sdk = MonitorCrash.created.get(before + 1);
        String channel = ConfigManager.AppConfig.appChannel();
        assertEquals(AppIdManager.apAppID(), app.aid);
        assertEquals(channel, app.config().channel);
        // The app monitor is tagged with the lg app id, while its aid is the ap app id.
        assertEquals(AppIdManager.lgAppID(), app.tags.get("app_id"));
        assertEquals(AppIdManager.sdkAid(), sdk.aid);
        assertEquals(2742, sdk.versionCode);
        // The SDK monitor carries its own version code and name, 2742 and 2.7.4.2.
        assertEquals("2.7.4.2", sdk.versionName);
        assertEquals(Arrays.asList("com.ss.union.game.sdk"), sdk.keyWords);
        // The SDK monitor links back to the host through the host_appid tag.
        assertEquals(AppIdManager.apAppID(), sdk.tags.get("host_appid"));
        assertEquals(channel, sdk.config().channel);

        CGConfig cg = CGManager.getInstance().config;
        assertEquals(AppIdManager.apAppID(), cg.applicationId);
        assertEquals(channel, cg.channel);
        // These come from the AppLog values set in setUp.
        assertEquals("4242", cg.deviceId);
        assertEquals("77", cg.installId);

        assertEquals(AppIdManager.apAppID(), StartTestSupport.getStatic(GameProtectManager.class, "appId"));
        assertEquals("4242", StartTestSupport.getStatic(GameProtectManager.class, "did"));
    }

    @Test
    public void theServerCanSwitchThemOff() throws Exception {
        int before = MonitorCrash.created.size();
        switchOff(true);
        try {
            runServiceTasks();
        } finally {
            // Services are switched back on even if the run throws, so later tests start enabled.
            switchOff(false);
        }
        // No monitor was created, CGManager was never instantiated, and game protection never
        // received an app id.
        assertEquals(before, MonitorCrash.created.size());
        assertNull(CGManager.getInstance());
        assertNull(StartTestSupport.getStatic(GameProtectManager.class, "appId"));
    }
}
