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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatViewDragTest {

    /**
     * A 100x100 px float view with a clickable child that, like the SDK's float balls, half-hides
     * at the nearer edge a while after the finger is lifted.
     */
    public static class TestFloatView extends BaseFloatView implements FloatViewPosition {
        int clicks;
        int savedX = -1;
        int savedY = -1;

        @Override
        protected void setContent() {
            View child = new View(mAct);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicks++;
                }
            });
            mRoot.addView(child, new FrameLayout.LayoutParams(100, 100));
        }

        @Override
        protected FloatViewPosition createFloatViewStateManager() {
            return this;
        }

        @Override
        public void onUp(int x, int y) {
            super.onUp(x, y);
            hideHalfAfterDelayTime();
        }

        @Override
        public void saveX(int x) {
            savedX = x;
        }

        @Override
        public void saveY(int y) {
            savedY = y;
        }

        @Override
        public int getX() {
            return savedX;
        }

        @Override
        public int getY() {
            return savedY;
        }
    }

    private Activity activity;
    private TestFloatView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        view = FloatViewManager.getInstance().createFloatView(new FloatIntent(activity, TestFloatView.class));
        idle(0);
    }

    @After
    public void tearDown() {
        FloatViewManager.getInstance().destroyAll();
    }

    @Test
    public void startsAtRightEdgeThenDragMovesWindowAndReleaseHalfHidesAtNearerEdge() {
        // The default screen is 320x470 px at density 1: x = 320 - 100 - 8, y = 470 / 3 - 50.
        assertEquals(212, view.wlp.x);
        assertEquals(106, view.wlp.y);

        drag(250, 150, 150, 160);
        assertEquals(112, view.wlp.x);
        assertEquals(116, view.wlp.y);
        assertEquals(0, view.clicks);

        idle(1900);
        assertEquals(112, view.wlp.x);
        idle(400);
        assertEquals(-50, view.wlp.x);
        assertEquals(112, view.savedX);
        assertEquals(116, view.savedY);

        // Dragged into the right half, it hides half past the right edge instead.
        drag(10, 150, 230, 150);
        assertEquals(170, view.wlp.x);
        idle(2300);
        assertEquals(270, view.wlp.x);
        assertEquals(170, view.savedX);
    }

    @Test
    public void tapWithinSlopClicksTheContentWithoutMovingIt() {
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 55, 53, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 55, 53, 0));
        idle(0);

        assertEquals(1, view.clicks);
        assertEquals(212, view.wlp.x);
        assertEquals(106, view.wlp.y);
    }

    private void drag(int fromX, int fromY, int toX, int toY) {
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
