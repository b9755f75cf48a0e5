/*
 * Sets the app channel through third-party params and runs GmPackageInitTask alone as a gate. On
 * the "gmpkg" channel it holds the chain behind an activation dialog until a code is accepted; on
 * another channel it passes at once. setUp records the current channel so that tearDown can
 * restore it and then drop the params.
 */
package com.ss.union.game.sdk.core.startup.task;

import android.widget.EditText;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.ThirdParamsConfigManager;
import com.ss.union.game.sdk.core.gm.GmPackageManager;

import gamesdk.shared.common.core.base.lib.util.task.TaskChain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GmPackageInitTaskTest {

    private final boolean[] finished = new boolean[1];
    private String channel;

    @Before
    public void setUp() {
        PagesTestSupport.startActivity();
        AppIdManager.init();
        // Read before any test changes it, so tearDown puts back the channel the build started
        // with.
        channel = ConfigManager.AppConfig.appChannel();
    }

    @After
    public void tearDown() throws Exception {
        setChannel(channel);
        ThirdParamsConfigManager.jsonObject = null;
    }

    private static void setChannel(String channel) throws Exception {
        // Replaces all third-party params with just the channel, then re-runs init so
        // ConfigManager picks it up.
        ThirdParamsConfigManager.jsonObject = new JSONObject().put("lg_app_channel", channel);
        ConfigManager.init();
    }

    private void runGate() {
        new TaskChain().addTask(new GmPackageInitTask()).setListener(new TaskChain.Listener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }).start();
    }

    @Test
    public void aGmPackageWaitsForACodeThatTheServerRefuses() throws Exception {
        setChannel("gmpkg");
        // The saved code is sent first, before the user is asked for anything.
        GmPackageManager.saveActivationCode("SAVED-1");
        runGate();
        // The saved code is refused as unknown (70101), so the code is asked for again.
        StartTestSupport.waitUntil("activation dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StartTestSupport.view("lg_gm_activation_input") != null;
            }
        });
        ((EditText) StartTestSupport.view("lg_gm_activation_input")).setText("NEW-2");
        // The typed code is submitted; the test server refuses it as well.
        StartTestSupport.click("lg_gm_activation_confirm");
        StartTestSupport.waitUntil("refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StartTestSupport.text("lg_gm_activation_message").isEmpty();
            }
        });
        // The refusal message names the code that was rejected.
        assertEquals("激活码无效：NEW-2", StartTestSupport.text("lg_gm_activation_message"));
        // Extra time is given so that a chain wrongly ending after the refusal would be caught;
        // the step must still be waiting with the input shown for another try.
        StartTestSupport.settle(200);
        assertFalse(finished[0]);
        assertTrue(StartTestSupport.view("lg_gm_activation_input") != null);
    }

    @Test
    public void otherBuildsPass() throws Exception {
        setChannel("valvoria_official");
        runGate();
        // Asserted without waiting, so on a non-GM channel the gate passes synchronously.
        assertTrue(finished[0]);
    }
}
