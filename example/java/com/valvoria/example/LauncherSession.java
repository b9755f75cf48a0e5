/*
 * The Robolectric session that the launcher runs: it starts the game's activity stand-in and runs
 * the typed commands one by one, printing what comes back. Not named *Test, so surefire skips it.
 */
package com.valvoria.example;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherSession {

    private ActivityController<GameActivity> controller;
    private final Map<String, Launcher.Command> commands = new TreeMap<>();

    @Test
    public void run() throws Exception {
        registerCommands();
        installProviders();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        String all = System.getProperty("launcher.commands", "");
        for (String line : all.split("\n")) {
            if (line.trim().isEmpty()) continue;
            String[] words = line.trim().split("\\s+", 2);
            String name = words[0];
            String[] args = words.length > 1 ? words[1].split("\\s+") : new String[0];
            out("> " + line.trim());
            Launcher.Command c = commands.get(name);
            if (c == null) {
                out("unknown command: " + name + " (known: " + String.join(", ", commands.keySet()) + ")");
                continue;
            }
            try {
                c.run(this, args);
            } catch (Exception e) {
                out(name + " failed: " + e);
                e.printStackTrace(System.out);
            }
            idle(0);
        }
    }

    /** The raw text of a command's arguments, for commands whose argument holds spaces. */
    public static String rest(String[] args, int from) {
        return String.join(" ", Arrays.copyOfRange(args, from, args.length));
    }

    public Activity activity() {
        return controller.get();
    }

    public void out(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** Runs the main looper for ms milliseconds of clock time, letting background answers land. */
    public void idle(long ms) throws InterruptedException {
        long left = ms;
        do {
            long step = Math.min(100, left);
            if (step > 0) Thread.sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            left -= step;
        } while (left > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every window on screen (the activity, dialogs, float views), bottom first. */
    public List<View> windows() {
        List<View> views = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && v.getVisibility() == View.VISIBLE) views.add(v);
        }
        return views;
    }

    /** The view whose id name or text is the given word, top window first. */
    public View find(String what) {
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = find(ws.get(i), what);
            if (v != null) return v;
        }
        return null;
    }

    private View find(View v, String what) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = find(g.getChildAt(i), what);
                if (f != null) return f;
            }
        }
        if (v.getId() != View.NO_ID) {
            try {
                if (v.getResources().getResourceEntryName(v.getId()).equals(what)) return v;
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        if (v instanceof TextView && what.contentEquals(((TextView) v).getText())) return v;
        return null;
    }

    /** The texts shown in a window, depth first. */
    public void texts(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) into.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), into);
        }
    }

    public File screenshotDir() {
        File dir = new File(System.getProperty("screenshot.dir", "target"));
        dir.mkdirs();
        return dir;
    }

    /** Creates the content providers of the manifest, as Android does when the app's process starts. */
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo p : info.providers) {
            Class<?> c;
            try {
                c = Class.forName(p.name);
            } catch (ClassNotFoundException e) {
                System.out.println("provider not in the build: " + p.name);
                continue;
            }
            Robolectric.setupContentProvider(c.asSubclass(ContentProvider.class), p.authority);
        }
    }

    private void registerCommands() throws Exception {
        String pkg = LauncherSession.class.getPackage().getName();
        URL url = LauncherSession.class.getClassLoader().getResource(pkg.replace('.', '/'));
        File[] files = new File(url.toURI()).listFiles();
        if (files == null) return;
        for (File f : files) {
            String n = f.getName();
            if (!n.endsWith("Commands.class")) continue;
            Class<?> c = Class.forName(pkg + "." + n.substring(0, n.length() - ".class".length()));
            c.getMethod("register", Map.class).invoke(null, commands);
        }
    }
}
