/*
 * Feeds a cross-diversion config into CrossDiversionConfigManager, then checks that
 * DiversionFloatManager.show opens DiversionActivity with the pop-up URL and attaches a draggable
 * float icon. Where the icon is released decides which screen edge it snaps to, and a tap on it
 * opens the page again. A second test makes the icon, drags it, destroys it and makes it again,
 * checking that the position carried over. The main looper only runs when idle advances it, so
 * every step that posts work or animates is followed by an idle call; tearDown destroys all float
 * views so one test's icon does not stay in the manager for the next.
 */
package com.ss.union.game.sdk.core.startup.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.base.diversionV2.DiversionFloatView;
import com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DiversionFloatManagerTest {

    @After
    public void tearDown() {
        FloatViewManager.getInstance().destroyAll();
    }

    @Test
    public void showOpensThePopUpAndPutsTheDraggableIconOnTheActivity() throws Exception {
        Activity activity = PagesTestSupport.startActivity();
        // Times are in seconds; the window from an hour before to an hour after now keeps the
        // entry active during the test.
        long now = System.currentTimeMillis() / 1000;
        JSONObject entry = new JSONObject().put("big_icon", "http://127.0.0.1/icon.png").put("has_mission", 1)
                .put("start_time", now - 3600).put("end_time", now + 3600)
                .put("pop_up_url", "http://127.0.0.1/popup").put("version_id", "1")
                .put("total_popup_frequency", 3).put("daily_popup_frequency", 1);
        CrossDiversionConfigManager.getInstance().parse(new JSONObject().put("cross_diversion_config",
                new JSONObject().put("group_name", "A").put("config", entry)));

        DiversionFloatManager.getInstance().show();
        // idle(0) runs work already posted to the main looper without moving its clock.
        idle(0);
        assertDiversionPageOpened(activity);

        BaseFloatView icon = (BaseFloatView) FloatViewManager.getInstance().getFloatView(DiversionFloatView.class);
        View root = icon.getRootView();
        assertTrue(root.isAttachedToWindow());

        // Released in the left half it snaps to the left edge, in the right half it leaves 30 px
        // showing at the right edge of the 320 px screen.
        PagesTestSupport.drag(root, 30, 30, 60, 200);
        // Half a second lets the snap to the edge finish before the layout params are read.
        idle(500);
        assertEquals(0, params(root).x);
        PagesTestSupport.drag(root, 30, 30, 230, 30);
        idle(500);
        assertEquals(290, params(root).x);

        // A down and an up at the same point 10 ms apart, with no move between them, count as a
        // tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(0);
        assertDiversionPageOpened(activity);
    }

    // Let go past the left edge, the icon comes back there, at the same height, when made again.
    @Test
    public void iconMadeAgainKeepsItsPlaceAtTheLeftEdge() {
        Activity activity = PagesTestSupport.startActivity();
        View root = createIcon(activity);
        // The drag starts at x 300 and ends at x 10, in the left half, so the icon snaps to x 0.
        PagesTestSupport.drag(root, 300, 30, 10, 130);
        idle(500);
        FloatViewManager.getInstance().destroyAll();
        View again = createIcon(activity);
        assertEquals(0, params(again).x);
        // The first icon's layout params, read after it was destroyed, serve as the reference
        // height the new icon must match.
        assertEquals(params(root).y, params(again).y);
    }

    private static View createIcon(Activity activity) {
        FloatViewManager.getInstance().createFloatView(new FloatIntent(activity, DiversionFloatView.class));
        idle(500);
        return ((BaseFloatView) FloatViewManager.getInstance().getFloatView(DiversionFloatView.class)).getRootView();
    }

    private static void assertDiversionPageOpened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiversionActivity.class.getName(), intent.getComponent().getClassName());
        // The URL passed to the page is the configured pop-up URL with a timestamp query appended.
        assertTrue(intent.getStringExtra("key_url").startsWith("http://127.0.0.1/popup?timestamp="));
    }

    private static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    /**
     * idleFor runs every task on the main looper that falls due within the given span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
