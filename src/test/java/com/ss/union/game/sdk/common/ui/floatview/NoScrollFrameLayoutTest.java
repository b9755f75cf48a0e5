/*
 * Checks that a NoScrollFrameLayout passes a short tap through to its child as a click and keeps
 * its TouchProxy out of it. The test counts both the content's clicks and every call to the proxy
 * listener. It then dispatches a down, a 5 px move and an up to the root, and the counts must end
 * at one click and no proxy calls.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.core.video.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoScrollFrameLayoutTest {

    @Test
    public void tapWithinSlopClicksTheContentAndNeverReachesTheDragProxy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        final int[] clicks = {0};
        final int[] proxyCalls = {0};
        NoScrollFrameLayout root = new NoScrollFrameLayout(activity);
        // Any down, move or up that reaches this listener counts as a proxy call.
        root.setTouchProxy(new TouchProxy(new TouchProxy.Listener() {
            @Override
            public void onDown(int x, int y) {
                proxyCalls[0]++;
            }

            @Override
            public void onUp(int x, int y) {
                proxyCalls[0]++;
            }

            @Override
            public void onMove(int curX, int curY, int dx, int dy) {
                proxyCalls[0]++;
            }
        }));
        View content = new View(activity);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        root.addView(content, new FrameLayout.LayoutParams(100, 100));
        // The root goes into the activity's window so the views are laid out and can take touches;
        // idling then runs that layout.
        activity.addContentView(root, new FrameLayout.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();

        // The slop is 8 dp (8 px at the default density); this finger moves 5 px.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // A move of 5 px right and 3 px down stays inside the slop, so the gesture is not taken
        // for a drag.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 55, 53, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 55, 53, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks[0]);
        assertEquals(0, proxyCalls[0]);
    }
}
