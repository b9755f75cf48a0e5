/*
 * Turns on lg_debug_switch through ThirdParamsConfigManager, runs EnvTipInitTask alone, and checks
 * that the step holds the chain until the tip's confirm button is clicked. The finally block
 * switches debug off, re-initialises ConfigManager, and then nulls the params so later tests see
 * none.
 */
package com.ss.union.game.sdk.core.startup.task;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.ThirdParamsConfigManager;

import gamesdk.shared.common.core.base.lib.util.task.TaskChain;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EnvTipInitTaskTest {

    @Test
    public void aDebugBuildShowsTheTipAndGoesOnWhenItIsClosed() throws Exception {
        PagesTestSupport.startActivity();
        ThirdParamsConfigManager.jsonObject = new JSONObject().put("lg_debug_switch", true);
        // ConfigManager reads the third-party params only in init, so init must follow every
        // change to jsonObject.
        ConfigManager.init();
        final boolean[] finished = new boolean[1];
        try {
            new TaskChain().addTask(new EnvTipInitTask()).setListener(new TaskChain.Listener() {
                @Override
                public void onFinish() {
                    finished[0] = true;
                }
            }).start();
            StartTestSupport.waitUntil("debug tip", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return StartTestSupport.view("lg_env_tip_confirm") != null;
                }
            });
            // While the tip is showing the chain must still be waiting.
            assertFalse(finished[0]);
            StartTestSupport.click("lg_env_tip_confirm");
            // Checked without waiting, so closing the tip ends the step synchronously.
            assertTrue(finished[0]);
        } finally {
            ThirdParamsConfigManager.jsonObject = new JSONObject().put("lg_debug_switch", false);
            ConfigManager.init();
            ThirdParamsConfigManager.jsonObject = null;
        }
    }
}
