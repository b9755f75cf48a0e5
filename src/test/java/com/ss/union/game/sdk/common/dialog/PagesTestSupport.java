package com.ss.union.game.sdk.common.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared steps of the page tests: a resumed activity for the dialogs, the page on top, its views
 * by id name, its JS bridge and the back key.
 */
public final class PagesTestSupport {
    private static Activity activity;

    private PagesTestSupport() {
    }

    public static Activity startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        ActivityUtils.init(activity);
        return activity;
    }

    /** Runs the main looper past the page slides. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    public static MainDialog dialog() {
        return (MainDialog) activity.getFragmentManager().findFragmentByTag("MainDialog");
    }

    /** The page on top of the shown dialog, or null when no dialog shows. */
    public static BaseFragment<?, ?> topPage() {
        MainDialog dialog = dialog();
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            return null;
        }
        List<Fragment> stack = dialog.getFragmentStack();
        return stack.isEmpty() ? null : (BaseFragment<?, ?>) stack.get(stack.size() - 1);
    }

    /**
     * Runs the main looper, 50 ms of its clock a step, until the condition holds, letting server
     * answers land; about ten seconds at most.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            if (i == 500) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        settle();
    }

    public static void waitForPage(final Class<?> type) throws Exception {
        waitUntil(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(topPage()) && topPage().getView() != null;
            }
        });
    }

    /** A view of the top page by id name, shown or not. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(String idName) {
        return (T) topPage().getView().findViewById(ResourceUtils.getViewId(idName));
    }

    public static void click(String idName) {
        find(idName).performClick();
        settle();
    }

    public static void pressBack() {
        dialog().getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog().getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Each video plays 1.5 s, then stalls to buffer for 10 s. */
    public static void stallVideos() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 300);
            info.scheduleBufferUnderrunAtOffset(1500, 10000);
            return info;
        });
    }

    /** Sleeps for a short wait, then runs the main looper through ms of its clock. */
    public static void idle(long ms) throws InterruptedException {
        if (ms <= 100) {
            Thread.sleep(ms);
        }
        for (long left = ms; left > 0; left -= 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, left)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a float view's root from one point to another and lets go. */
    public static void drag(View root, int fromX, int fromY, int toX, int toY) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // The move that passes the slop only hands the gesture to the float view; the next one
        // moves it.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 15, MotionEvent.ACTION_MOVE, toX, toY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Posts a message as the page would, and returns the script of the reply, if any. */
    public static String postFromPage(WebView webView, String json) {
        ((LGJsBridge.JsInterface) shadowOf(webView).getJavascriptInterface(LGJsBridge.JS_OBJECT_NAME)).postMessage(json);
        settle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }
}
