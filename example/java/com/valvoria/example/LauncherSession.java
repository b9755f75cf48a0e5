/*
 * The Robolectric session that the launcher runs: it starts the game's activity stand-in and runs
 * the typed commands one by one, printing what comes back. Not named *Test, so surefire skips it.
 * It stands in for the device too: the game's activity is the package's launch activity, each
 * activity the app starts runs over the game's until it finishes, a video view gets its surface,
 * and the media player knows only sources that exist. System properties set before the start:
 * launcher.local_config (a developer's lg_local_config.json, taken in as a previous start would
 * have) and launcher.process (the process name, e.g. a virtual-space host's).
 */
package com.valvoria.example;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.video.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherSession {

    private ActivityController<GameActivity> controller;
    private final Map<String, Launcher.Command> commands = new TreeMap<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();
    private final Set<View> surfaced = new HashSet<>();

    @Test
    public void run() throws Exception {
        registerCommands();
        prepareDevice();
        installProviders();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        runStarted();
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

    private void prepareDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName game = new ComponentName(app, GameActivity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        if (System.getProperty("launcher.process") != null) {
            ShadowApplication.setProcessName(System.getProperty("launcher.process"));
        }
        if (System.getProperty("launcher.local_config") != null) {
            Files.copy(Paths.get(System.getProperty("launcher.local_config")),
                    new File(app.getExternalFilesDir(null), "lg_local_config.json").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            AppContext.init(app);
            LocalConfigManager.readLocalConfig();
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String name = ReflectionHelpers.getField(source, "dataSource");
            if (!exists(app, name)) throw new IllegalArgumentException("no such media: " + name);
            return new ShadowMediaPlayer.MediaInfo(3000, 300);
        });
    }

    /** A raw resource, a file, or an address that the backend answers with 200. */
    private static boolean exists(Context app, String source) {
        Uri uri = Uri.parse(source);
        try {
            if ("android.resource".equals(uri.getScheme())) {
                return "raw".equals(app.getResources().getResourceTypeName(Integer.parseInt(uri.getLastPathSegment())));
            }
            if (source.startsWith("http")) {
                return ((HttpURLConnection) new URL(source).openConnection()).getResponseCode() == 200;
            }
        } catch (Exception e) {
            return false;
        }
        return new File(uri.getPath()).isFile();
    }

    /**
     * Runs each activity that the app started over the one below it (created, started, resumed),
     * closes the ones that finished, bringing back the one below, and gives every video view its
     * surface, as a device's first draw would.
     */
    public void runStarted() {
        List<Intent> intents = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(activity()).getNextStartedActivity()) != null) {
            intents.add(0, next);
        }
        for (Intent intent : intents) {
            started.add(intent);
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(activity().getPackageName())) {
                continue; // the system's or another app's screen, such as the permission request
            }
            Class<? extends Activity> screen = ReflectionHelpers.loadClass(getClass().getClassLoader(),
                    intent.getComponent().getClassName()).asSubclass(Activity.class);
            top().pause();
            screens.add(Robolectric.buildActivity(screen, intent).setup());
            out("started " + screen.getSimpleName());
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isFinishing()) {
                out("finished " + screens.get(i).get().getClass().getSimpleName());
                screens.remove(i).pause().stop().destroy();
                if (i == screens.size()) top().resume();
            }
        }
        for (View w : windows()) {
            giveSurfaces(w);
        }
    }

    private void giveSurfaces(View v) {
        if (v instanceof TextureView && !((TextureView) v).isAvailable()
                && ((TextureView) v).getSurfaceTextureListener() != null && surfaced.add(v)) {
            ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), v.getWidth(), v.getHeight());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) giveSurfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The activities the app started since the last call, in order. */
    public List<Intent> takeStarted() {
        List<Intent> list = new ArrayList<>(started);
        started.clear();
        return list;
    }

    /** The activity on top: the last started one still running, else the game's. */
    public Activity topActivity() {
        return top().get();
    }

    private ActivityController<? extends Activity> top() {
        return screens.isEmpty() ? controller : screens.get(screens.size() - 1);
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
            runStarted();
            left -= step;
        } while (left > 0);
        shadowOf(Looper.getMainLooper()).idle();
        runStarted();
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
