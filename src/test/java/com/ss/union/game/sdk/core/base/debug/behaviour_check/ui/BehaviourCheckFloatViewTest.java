/*
 * Robolectric test of the behaviour-check float panel. It clears the shared behaviour records and
 * opens the panel. It blanks the app name and channel, runs the environment check and reads the
 * panel's list. It then removes one finding from the detail page the panel opens and checks that
 * both the page and the panel drop it, since both read the same record manager.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debugtools.envcheck.EnvChecker;
import com.ss.union.game.sdk.core.base.devtools.behaviour.records.BehaviourRecordManager;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BehaviourCheckFloatViewTest {

    /**
     * Float views are created through a singleton manager, so any view left open would carry into
     * the next test.
     */
    @After
    public void tearDown() {
        FloatViewManager.getInstance().destroyAll();
    }

    @Test
    public void envCheckFindingsListInTheFloatViewAndRemovingOneDropsIt() throws Exception {
        Activity activity = PagesTestSupport.startActivity();
        // The record manager is a singleton kept between tests, so it is emptied first; the row
        // counts asserted below then come only from this test's environment check.
        while (!BehaviourRecordManager.getInstance().getRecords().isEmpty()) {
            BehaviourRecordManager.getInstance().remove(0);
        }
        BehaviourCheckFloatView panel = FloatViewManager.getInstance()
                .createFloatView(new FloatIntent(activity, BehaviourCheckFloatView.class));
        // A zero-length idle runs the tasks already posted to the main looper without moving the
        // fake clock, so the panel finishes setting up.
        idle(0);

        // No app name and no channel are configured; both permissions are declared.
        StartTestSupport.setStatic(ConfigManager.AppConfig.class, "mAppName", "");
        StartTestSupport.setStatic(ConfigManager.AppConfig.class, "mChannel", "");
        EnvChecker.check();
        ListView list = panel.getRootView().findViewById(ResourceUtils.getViewId("lg_behaviour_check_float_list_view"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("<!>未配置应用名称 lg_app_name_v2", rowText(list, 0));
        assertEquals("<!>未配置渠道 lg_app_channel", rowText(list, 1));

        // The detail button opens a page in the SDK dialog; one second of idle lets that page
        // attach before its fragment stack is read.
        panel.getRootView().findViewById(ResourceUtils.getViewId("lg_behaviour_check_view_show_detail")).performClick();
        idle(1000);
        View page = PagesTestSupport.dialog().getFragmentStack().get(0).getView();
        ListView records = page.findViewById(ResourceUtils.getViewId("lg_bc_list_view"));
        // The row view is built straight from the adapter, so no layout pass is needed to find its
        // text and remove button.
        View first = records.getAdapter().getView(0, null, records);
        assertTrue(((TextView) first.findViewById(ResourceUtils.getViewId("lg_bc_list_item_content"))).getText().toString()
                .contains("在SDK配置中填写 lg_app_name_v2"));
        // Removing the first record, the app name finding, must update the detail list and the
        // float list together: each falls from two rows to one.
        first.findViewById(ResourceUtils.getViewId("lg_bc_list_item_remove")).performClick();

        assertEquals(1, records.getAdapter().getCount());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("<!>未配置渠道 lg_app_channel", rowText(list, 0));
    }

    /**
     * Builds the row at the given position through the adapter and returns the text of its content
     * field.
     */
    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(ResourceUtils.getViewId("lg_bc_float_item_content"))).getText().toString();
    }

    /**
     * Moves the main looper's fake clock forward and runs every task that falls due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
