/*
 * Drives the upgrade step against a test server route, StartRoutes.publishedUpgrade, holding a
 * forced release, an optional release or none, and checks the dialog, the captured event output
 * and the download intent. setUp starts a host activity, aligns Robolectric's clock with real
 * time, initialises the app id and starts capturing output. tearDown stops the capture and clears
 * both the published release and the upgrade config kept between runs. run builds a fresh chain
 * from the given tasks and clears the finished flag, which waitFinished then polls. Each test's
 * first run puts AppConfigInitTask ahead of AppUpgradeInitTask; later runs in the same test reuse
 * only the upgrade task.
 */
package com.ss.union.game.sdk.core.startup.task;

import android.content.Intent;
import android.os.SystemClock;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.valvoria.server.StartRoutes;

import gamesdk.shared.common.core.base.lib.util.task.Task;
import gamesdk.shared.common.core.base.lib.util.task.TaskChain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeInitTaskTest {

    /**
     * Shared by run, which clears it, the chain listener, which sets it, and waitFinished, which
     * polls it.
     */
    private final boolean[] finished = new boolean[1];
    private StringBuffer output;

    @Before
    public void setUp() {
        PagesTestSupport.startActivity();
        // The framework's clock (DateUtils) is Robolectric's; the SDK's is the real one.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        AppIdManager.init();
        output = StartTestSupport.captureOutput();
    }

    @After
    public void tearDown() {
        StartTestSupport.stopCapture();
        // Both statics outlive a test, so they are nulled here; otherwise the next test would see
        // a release or an upgrade config it never published.
        StartRoutes.publishedUpgrade = null;
        CrossDiversionCallbackHelper.OptionNotifier.UpgradeConfig.current = null;
    }

    private void publish(boolean force) throws Exception {
        // This is the body the test route serves; force chooses between the forced and optional
        // dialogs, and the url is what a confirm opens.
        StartRoutes.publishedUpgrade = new JSONObject()
                .put("url", LGUris.path("/download/valvoria-1.2.0.apk"))
                .put("force", force)
                .put("title", "新版本")
                .put("version_name", "1.2.0")
                .put("description", "修复已知问题");
    }

    private void run(Task... tasks) throws Exception {
        // Cleared before each start so that waitFinished waits for this run and not for one that
        // finished earlier.
        finished[0] = false;
        TaskChain chain = new TaskChain();
        for (Task task : tasks) {
            chain.addTask(task);
        }
        chain.setListener(new TaskChain.Listener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }).start();
    }

    private void waitFinished() throws Exception {
        StartTestSupport.waitUntil("upgrade step end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished[0];
            }
        });
    }

    @Test
    public void aForcedUpgradeIsOfferedAtEveryStart() throws Exception {
        publish(true);
        run(new AppConfigInitTask(), new AppUpgradeInitTask());
        StartTestSupport.waitUntil("upgrade dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StartTestSupport.view("lg_upgrade_confirm") != null;
            }
        });
        assertEquals("新版本", StartTestSupport.text("lg_upgrade_title"));
        // A forced upgrade offers no cancel button, so the only way on is to confirm.
        assertNull(StartTestSupport.view("lg_upgrade_cancel"));
        // The captured output carries the show event, with a value that tells forced from
        // optional.
        assertTrue(output.toString().contains("\"update_show\":\"forced_show\""));

        StartTestSupport.click("lg_upgrade_confirm");
        waitFinished();
        assertTrue(output.toString().contains("\"update_click\":\"forced_click\""));
        // Confirming starts an activity whose data string is the published download URL.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LGUris.path("/download/valvoria-1.2.0.apk"), download.getDataString());

        // A forced release is offered again on the next start, and confirming it again ends the
        // step.
        run(new AppUpgradeInitTask());
        StartTestSupport.click("lg_upgrade_confirm");
        waitFinished();
    }

    @Test
    public void anOptionalUpgradeIsOfferedOnceADay() throws Exception {
        publish(false);
        run(new AppConfigInitTask(), new AppUpgradeInitTask());
        StartTestSupport.click("lg_upgrade_cancel");
        waitFinished();
        assertTrue(output.toString().contains("\"update_show\":\"non_forced_show\""));
        assertTrue(output.toString().contains("\"update_click\":\"non_forced_click_no\""));

        // An optional release that was declined is not offered again the same day, so the next run
        // ends with no dialog.
        run(new AppUpgradeInitTask());
        // Checked right after run without waiting, so the step must end synchronously when nothing
        // is offered.
        assertTrue(finished[0]);
        assertNull(StartTestSupport.view("lg_upgrade_confirm"));
    }

    @Test
    public void noPublishedReleaseMeansNoDialog() throws Exception {
        run(new AppConfigInitTask(), new AppUpgradeInitTask());
        waitFinished();
        // With publishedUpgrade left null, the chain ends and no confirm button ever appears.
        assertFalse(StartTestSupport.view("lg_upgrade_confirm") != null);
    }
}
