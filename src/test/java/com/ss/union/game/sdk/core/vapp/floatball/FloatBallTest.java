/*
 * Drives the floating ball that FloatBallManager shows over a started activity, feeding it touch
 * drags and advancing the main looper to check its edge snapping, half hiding, voucher spending
 * and removal by the delete hint. setUp shows the ball and keeps its root view, whose
 * WindowManager.LayoutParams hold its position. tearDown destroys every float view so the next
 * test starts without them. A voucher spend gets its answer asynchronously, so those steps poll
 * with waitUntil rather than only idling the looper.
 */
package com.ss.union.game.sdk.core.vapp.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.vapp.callback.LGAdVolumeRewardCallBack;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.valvoria.server.FloatRoutes;

import gamesdk.shared.lib.core.foundation.base.net.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private FloatBall ball;
    private View root;

    @Before
    public void setUp() {
        Activity activity = PagesTestSupport.startActivity();
        FloatBallManager.getInstance().show(activity);
        ball = FloatBallManager.getInstance().getFloatBall();
        root = ball.getRootView();
        // Runs work already posted, such as the ball's first placement, before any test reads its
        // params.
        idle(0);
    }

    @After
    public void tearDown() {
        FloatViewManager.getInstance().destroyAll();
    }

    @Test
    public void ballDragsHalfHidesAndSpendsAVoucherInPlaceOfTheRewardVideo() throws Exception {
        // 48 px ball on the 320x470 px screen: it starts 8 px from the right edge.
        assertEquals(264, params().x);
        PagesTestSupport.drag(root, 20, 20, -180, 60);
        assertEquals(172, params().y);
        // After release the ball settles at the nearer edge: 200 ms later it sits 8 px from the
        // left. After 2200 ms more of rest it slides by half its 48 px width, to x = -24.
        idle(200);
        assertEquals(8, params().x);
        idle(2200);
        assertEquals(-24, params().x);

        // The device holds one voucher: the first spend rewards, the next is refused.
        FloatRoutes.vouchers.put(HttpClient.getCommonParams().getOrDefault("device_id", ""), 1);
        // An array so the anonymous callback can count. The count shows that one successful spend
        // calls onReward exactly once.
        final int[] rewards = {0};
        LGAdVolumeRewardCallBack reward = new LGAdVolumeRewardCallBack() {
            @Override
            public void onReward() {
                rewards[0]++;
            }
        };
        // In ad mode the ball image hides and the sector layout with its use button takes its
        // place.
        ball.showAdVolumeInRewardVideo(root.getContext(), reward);
        idle(0);
        assertEquals(View.GONE, view("lg_iv_ball").getVisibility());
        assertEquals(View.VISIBLE, view("lg_v_sector_layout").getVisibility());
        View use = view("lg_iv_ad_volume_use");
        assertEquals(View.VISIBLE, use.getVisibility());

        use.performClick();
        // The reward comes back asynchronously, so the test polls for it instead of asserting
        // right after the click.
        StartTestSupport.waitUntil("the reward", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rewards[0] != 0;
            }
        });
        assertEquals(1, rewards[0]);

        // Leaving ad mode restores the ball after a 200 ms transition. Showing ad mode again
        // reuses the same use button view that was looked up earlier.
        ball.exitAdMode();
        idle(200);
        assertEquals(View.VISIBLE, view("lg_iv_ball").getVisibility());
        assertEquals(View.GONE, view("lg_v_sector_layout").getVisibility());
        ball.showAdVolumeInRewardVideo(root.getContext(), reward);
        idle(0);
        use.performClick();
        // With the one voucher already spent, the second click must end in the refusal toast, and
        // the reward count stays at 1.
        StartTestSupport.waitUntil("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "消耗广告卷失败：没有可用的广告卷".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, rewards[0]);
    }

    @Test
    public void droppingTheBallOnTheDeleteHintRemovesIt() {
        // Dragged elsewhere the hint comes and goes and the ball stays.
        PagesTestSupport.drag(root, 20, 20, 0, 80);
        assertNull(FloatViewManager.getInstance().getFloatView(DeleteHintFloatView.class));
        assertNotNull(FloatBallManager.getInstance().getFloatBall());

        // A hand-built gesture: down at (20,20), two moves down to y=320 that bring up the delete
        // hint, then a move and a release at x=-100 over it.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 320, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 15, MotionEvent.ACTION_MOVE, 20, 320, 0));
        // The hint exists right after the moves; its attachment is checked only after idle(0) runs
        // the posted work.
        DeleteHintFloatView hint = (DeleteHintFloatView) FloatViewManager.getInstance().getFloatView(DeleteHintFloatView.class);
        idle(0);
        assertTrue(hint.getRootView().isAttachedToWindow());
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, -100, 320, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, -100, 320, 0));
        idle(0);

        // Releasing over the hint removes the ball from both managers and destroys both the ball
        // and the hint.
        assertNull(FloatBallManager.getInstance().getFloatBall());
        assertNull(FloatViewManager.getInstance().getFloatView(FloatBall.class));
        assertTrue(hint.isDestroyed());
        assertTrue(ball.isDestroyed());
    }

    private View view(String name) {
        return root.findViewById(ResourceUtils.getViewId(name));
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    /**
     * Advances the paused main looper by the given time, running every task due within it; idle(0)
     * runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
