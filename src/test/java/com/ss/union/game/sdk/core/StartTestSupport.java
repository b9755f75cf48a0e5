package com.ss.union.game.sdk.core;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.core.base.component.CoreComponent;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.glide.RequestBuilder;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import union.game.sdk.core.common.base.net.http.api.request.NetRequest;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the SDK-start tests: letting the main looper and the server stand-in's answers
 * run, finding views on the windows shown, and putting the SDK's static start state back, since
 * Robolectric keeps the app's classes between tests.
 */
public final class StartTestSupport {

    private static PrintStream original;

    private StartTestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Lets the main looper and the network answers run for the given time. */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id name, top window first, or null. */
    public static View view(String idName) {
        return view(idName, true);
    }

    /** As view(idName), also finding views hidden in their page (a web view while it loads). */
    public static View view(String idName, boolean shownOnly) {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root != null && root.getVisibility() == View.VISIBLE) {
                roots.add(root);
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), idName, shownOnly);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    private static View find(View v, String idName, boolean shownOnly) {
        if (shownOnly && v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() != View.NO_ID) {
            try {
                if (v.getResources().getResourceEntryName(v.getId()).equals(idName)) {
                    return v;
                }
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), idName, shownOnly);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Waits for the view with this id name to show, then taps it. */
    public static void click(final String idName) throws Exception {
        waitUntil(idName, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(idName) != null;
            }
        });
        view(idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Copies standard output into a buffer as well, for the lines that the stand-ins print (the
     * events AppLog gets, the requests the server stand-in answers).
     */
    public static StringBuffer captureOutput() {
        final StringBuffer captured = new StringBuffer();
        final PrintStream out = original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                captured.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                captured.append(new String(b, off, len, StandardCharsets.UTF_8));
            }
        }, true));
        return captured;
    }

    public static void stopCapture() {
        if (original != null) {
            System.setOut(original);
            original = null;
        }
    }

    /** Puts the SDK's start back as a new process has it: not started, and no AppLog ids yet. */
    public static void resetStart() throws Exception {
        for (String flag : new String[]{"initStarted", "initPending", "initInProgress", "initCalled", "initSucceeded"}) {
            setStatic(SDKInitController.class, flag, false);
        }
        setStatic(SDKInitController.class, "callbacks", new ArrayList<LGSdkInitCallback>());
        setStatic(SDKInitController.class, "pendingCallback", null);
        setStatic(CoreComponent.class, "coreStarted", false);
        for (String id : new String[]{"did", "iid", "ssid"}) {
            setStatic(AppLog.class, id, "");
        }
    }

    /**
     * Waits, ten seconds at most, until none of the program's work off the main thread runs: the
     * network requests, the image loads, the bidding networks' tasks and the downloads. What they
     * posted to the main looper then goes with it, as Robolectric clears it after each test.
     */
    public static void awaitBackgroundWork() throws Exception {
        ThreadPoolExecutor[] pools = {
                (ThreadPoolExecutor) getStatic(NetRequest.class, "EXECUTOR"),
                (ThreadPoolExecutor) getStatic(CBThreadUtils.class, "POOL"),
                (ThreadPoolExecutor) getStatic(RequestBuilder.class, "LOADER")};
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            boolean busy = false;
            for (ThreadPoolExecutor pool : pools) {
                busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            }
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                busy |= thread.getName().equals("DownloadManager") && thread.isAlive();
            }
            if (!busy) {
                return;
            }
            Thread.sleep(20);
        }
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
