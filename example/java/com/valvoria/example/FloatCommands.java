/*
 * The float views: `diversion` starts the cross-promotion (pop-up within its caps, then the icon),
 * `started` lists the activities the app started, `drag <id name> <dx> <dy>` drags the float
 * window holding that view, `floatball` shows the vapp float ball, `floatball-ad` offers its
 * voucher sector as a reward video would (a spend takes one of the device's vouchers at the
 * backend stand-in; `vouchers <n>` sets how many it holds) and `floatball-exit` ends that,
 * `debugtools` runs the environment check and shows the two debug
 * float views, `sdkversion` opens the SDK version page, `account` calls the account router with
 * and without a registered router, and `sign <content> <sign>` checks a signature. Each runs on
 * the SDK that the start brought up; `started` and `drag` only look at the screen.
 */
package com.valvoria.example;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.LGAutomaticDetectionFloatView;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BehaviourCheckFloatView;
import com.ss.union.game.sdk.core.base.debug.sdkVersion.SdkVersionFragment;
import com.ss.union.game.sdk.core.base.debugtools.envcheck.EnvChecker;
import com.ss.union.game.sdk.core.base.devtools.behaviour.records.BehaviourRecordManager;
import com.ss.union.game.sdk.core.base.router.callback.RouterCallback;
import com.ss.union.game.sdk.core.devkit.SignVerifier;
import com.ss.union.game.sdk.core.router.account.AccountRouterManager;
import com.ss.union.game.sdk.core.router.account.api.AccountRouter;
import com.ss.union.game.sdk.core.startup.task.DiversionFloatManager;
import com.ss.union.game.sdk.core.vapp.callback.LGAdVolumeRewardCallBack;
import com.ss.union.game.sdk.core.vapp.floatball.FloatBall;
import com.ss.union.game.sdk.core.vapp.floatball.FloatBallManager;
import com.valvoria.server.FloatRoutes;

import java.util.List;
import java.util.Map;

/**
 * Keeps no state. Shown screens are reported through the session's recorded intents and the float
 * windows' layout parameters.
 */
public class FloatCommands {

    public static void register(Map<String, Launcher.Command> m) {
        m.put("diversion", (s, a) -> {
            // Shows the cross-promotion, waits 500 ms, then lists the activities started
            // meanwhile.
            DiversionFloatManager.getInstance().show();
            s.idle(500);
            started(s);
        });
        m.put("started", (s, a) -> started(s));
        m.put("drag", (s, a) -> {
            // a[0] is looked up through the session by id name. Missing arguments throw
            // ArrayIndexOutOfBoundsException: a[0] here, or a[1] and a[2] once the view is found.
            View v = s.find(a[0]);
            if (v == null) {
                s.out("drag: nothing named " + a[0]);
                return;
            }
            View root = v.getRootView();
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Starts at the view's centre in its window. For example, a 100×40 view at (20, 300)
            // starts at (70, 320), and `drag x 50 -30` ends at (120, 290).
            int x = at[0] + v.getWidth() / 2;
            int y = at[1] + v.getHeight() / 2;
            int toX = x + Integer.parseInt(a[1]);
            int toY = y + Integer.parseInt(a[2]);
            long t = SystemClock.uptimeMillis();
            // The gesture is down, a move to the midpoint, a move to the end, a 100 ms pause, then
            // up. All events share down time t, with event times 10 ms apart, and the pause lets
            // the window act on the last move before up is dispatched.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
            s.idle(100);
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
            s.idle(500);
            // The window's position is read from the root's WindowManager.LayoutParams after the
            // drop settles for 500 ms; "(removed)" means the root is no longer attached to a
            // window.
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                s.out("drag: window at " + lp.x + "," + lp.y + (root.isAttachedToWindow() ? "" : " (removed)"));
            }
        });
        m.put("floatball", (s, a) -> {
            FloatBallManager.getInstance().show(s.activity());
            // Reports only whether the manager now holds a ball after show.
            s.out("floatball: " + (FloatBallManager.getInstance().getFloatBall() != null ? "shown" : "not shown"));
        });
        m.put("floatball-ad", (s, a) -> {
            FloatBall ball = FloatBallManager.getInstance().getFloatBall();
            if (ball == null) {
                s.out("floatball-ad: no float ball");
                return;
            }
            // The offer and the spend are separate: "voucher sector offered" prints at once, while
            // onReward prints later, only when a voucher is spent.
            ball.showAdVolumeInRewardVideo(s.activity(), new LGAdVolumeRewardCallBack() {
                @Override
                public void onReward() {
                    s.out("floatball: voucher spent, reward granted");
                }
            });
            s.out("floatball-ad: voucher sector offered");
        });
        m.put("vouchers", (s, a) -> {
            // Counts are keyed by the device id from AppLog, so they apply to this device only. No
            // argument means 1, and a non-number throws before anything is stored.
            FloatRoutes.vouchers.put(AppLog.getDid(), a.length > 0 ? Integer.parseInt(a[0]) : 1);
            s.out("vouchers: device " + AppLog.getDid() + " holds " + FloatRoutes.vouchers.get(AppLog.getDid()));
        });
        m.put("floatball-exit", (s, a) -> {
            FloatBall ball = FloatBallManager.getInstance().getFloatBall();
            if (ball != null) {
                // Without a ball, nothing is exited and the output says so.
                ball.exitAdMode();
            }
            s.out("floatball-exit: " + (ball != null ? "ok" : "no float ball"));
        });
        m.put("debugtools", (s, a) -> {
            // Runs the environment check, then opens both debug float views, and prints how many
            // behaviour records the manager holds at that moment.
            EnvChecker.check();
            FloatViewManager.getInstance().createFloatView(new FloatIntent(s.activity(), LGAutomaticDetectionFloatView.class));
            FloatViewManager.getInstance().createFloatView(new FloatIntent(s.activity(), BehaviourCheckFloatView.class));
            s.out("debugtools: " + BehaviourRecordManager.getInstance().getRecords().size() + " behaviour records");
        });
        m.put("sdkversion", (s, a) -> {
            SdkVersionFragment.show();
            s.out("sdkversion: ok");
        });
        m.put("account", (s, a) -> {
            // The router answers true only for feature 1, and prints what it receives.
            AccountRouter router = new AccountRouter() {
                @Override
                public void dispatchEvent(int event, RouterCallback routerCallback) {
                    s.out("account: router got event " + event);
                }

                @Override
                public void setAntiAddictionCallback(InnerAntiAddictionGlobalResultCallback callback) {
                    s.out("account: router got the anti-addiction callback");
                }

                @Override
                public boolean hasFeature(int feature) {
                    return feature == 1;
                }
            };
            // Registers the router, dispatches event 1 and asks for feature 1, then unregisters
            // and repeats both. The two printed lines compare the account router's answers with
            // and without a registered router.
            AccountRouterManager.getRouterRegistry().register(router);
            AccountRouterManager.getAccountRouter().dispatchEvent(1, new RouterCallback());
            s.out("account: feature 1 with router " + AccountRouterManager.getAccountRouter().hasFeature(1));
            AccountRouterManager.getRouterRegistry().unregister(router);
            AccountRouterManager.getAccountRouter().dispatchEvent(1, new RouterCallback());
            s.out("account: feature 1 without router " + AccountRouterManager.getAccountRouter().hasFeature(1));
        });
        // With one argument the signature passed is null; with none, a[0] throws.
        m.put("sign", (s, a) -> s.out("sign: " + (SignVerifier.verify(a[0], a.length > 1 ? a[1] : null) ? "accepted" : "refused")));
        // started and drag are not passed to afterStart.
        StartCommands.afterStart(m, "diversion", "floatball", "floatball-ad", "vouchers", "floatball-exit", "debugtools", "sdkversion", "account", "sign");
    }

    private static void started(LauncherSession s) {
        // Prints the intents that takeStarted returns. Each line shows the component's short class
        // name, or the action if there is no component, followed by the key_url extra, which
        // prints as null when absent.
        List<Intent> started = s.takeStarted();
        for (Intent intent : started) {
            s.out("started: " + (intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName()) + " " + intent.getStringExtra("key_url"));
        }
        if (started.isEmpty()) s.out("started: nothing");
    }
}
