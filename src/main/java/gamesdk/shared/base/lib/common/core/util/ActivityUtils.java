/*
 * One static tracker, registered by init, keeps a weak list of activities ordered by the last one
 * created or resumed, and a count of started activities that decides foreground and background. It
 * updates its own state before it forwards each lifecycle event to the callbacks registered here.
 * getTopActivity and runOnActivity read that list, and runOnActivity waits for the next resume
 * when no activity is live. Nothing is tracked until init runs with a non-null context. The
 * remaining methods are small helpers for orientation, starting activities and a toast.
 */
package gamesdk.shared.base.lib.common.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ToastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

/**
 * Follows the app's activities once init has registered with the Application: the top activity,
 * whether the app is in the foreground, and the lifecycle callbacks registered here, which are
 * passed every event.
 */
public class ActivityUtils {

    /**
     * Told once per switch: onForeground with the activity whose start ended the background,
     * onBackground when the last started activity stops.
     */
    public interface ActivityStateListener {
        void onForeground(Activity activity);

        void onBackground();
    }

    public interface ActivityRunnable {
        void run(Activity activity);
    }

    public interface StartCallback {
        void onSuccess();

        void onFail(Throwable t);
    }

    /**
     * Empty implementations, so a subclass overrides only the events it needs, as runOnActivity
     * does.
     */
    public static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Oldest first; a resumed activity moves to the end.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Copy-on-write lists, so a callback may unregister itself during dispatch, as runOnActivity's
     * one-shot adapter does, without breaking the loop.
     */
    private static final List<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private static final List<ActivityStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static Application application;
    /**
     * Started minus stopped activities, never below 0.
     */
    private static int startedCount;
    /**
     * Flips only on a change, so listeners are not told the same state twice in a row.
     */
    private static boolean foreground;

    private static final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A new activity counts as the top one even before it resumes.
            moveToTop(activity);
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (1), B starts (2), A stops (1), and the app stays in the
            // foreground; B stops (0), and the background listeners run.
            startedCount++;
            if (!foreground) {
                foreground = true;
                for (ActivityStateListener listener : stateListeners) {
                    listener.onForeground(activity);
                }
            }
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clamped so that a stop without a matching start, such as for an activity started
            // before init, cannot make the count negative.
            startedCount = Math.max(0, startedCount - 1);
            // A rotation stops and restarts the activity; that is no trip to the background.
            if (startedCount == 0 && foreground && !activity.isChangingConfigurations()) {
                // After a skipped rotation the count is 0 while foreground stays true; the restart
                // takes the count back to 1 with no onForeground.
                foreground = false;
                for (ActivityStateListener listener : stateListeners) {
                    listener.onBackground();
                }
            }
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removal also prunes references whose activities have been collected.
            remove(activity);
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                callback.onActivityDestroyed(activity);
            }
        }
    };

    /**
     * Registers with the Application once (again only for another Application, which starts the
     * tracking afresh); an Activity passed here counts as the top one.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        Application app = (Application) context.getApplicationContext();
        // The same Application only updates the top activity; a different one resets the list, the
        // count and the foreground flag before the tracker is registered on it.
        if (application != app) {
            application = app;
            activities.clear();
            startedCount = 0;
            foreground = false;
            app.registerActivityLifecycleCallbacks(tracker);
        }
        if (context instanceof Activity) {
            moveToTop((Activity) context);
        }
    }

    private static synchronized void moveToTop(Activity activity) {
        // Removing and then appending keeps one entry per activity, at the end.
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    private static synchronized void remove(Activity activity) {
        // Walks backwards so that removing by index does not skip the entry after it.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    /**
     * The last created or resumed activity that is neither finishing nor destroyed, or null.
     */
    public static synchronized Activity getTopActivity() {
        // Finishing or destroyed activities are passed over but stay in the list until they are
        // destroyed or collected.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null && !a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    public static void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Duplicates are ignored, so one callback gets each event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Removing a callback that was never registered does nothing.
        callbacks.remove(callback);
    }

    public static void addAppStateListener(ActivityStateListener listener) {
        if (listener != null) {
            // There is no duplicate check here, so a listener added twice hears each switch twice.
            stateListeners.add(listener);
        }
    }

    /**
     * Runs on the main thread with the top activity, or, with none, with the next one resumed.
     */
    public static void runOnActivity(final ActivityRunnable runnable) {
        // The lookup runs inside the posted task, so the top activity is the one current when the
        // task runs, not when runOnActivity was called.
        AdThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getTopActivity();
                if (activity != null) {
                    runnable.run(activity);
                    return;
                }
                // The one-shot adapter unregisters before it runs the runnable, so the runnable
                // runs once, on the next resume of any activity; if init never ran, no resume
                // arrives.
                registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        unregisterActivityLifecycleCallbacks(this);
                        runnable.run(activity);
                    }
                });
            }
        });
    }

    public static boolean isLandscape(Context context) {
        // A null context is neither landscape nor portrait; both checks return false.
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void startActivity(Activity activity, Intent intent, StartCallback callback) {
        // Any throwable from the launch, including a null activity's NullPointerException, goes to
        // onFail instead of being thrown.
        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFail(t);
            }
            return;
        }
        // onSuccess runs outside the try, so an exception it throws is not reported as a failed
        // launch.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Returns the orientation the activity requested before, to restore it later; with no activity
     * nothing changes and SCREEN_ORIENTATION_UNSPECIFIED is returned.
     */
    public static int setScreenOrientation(Activity activity, int orientation) {
        if (activity == null) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        // Example: a portrait-locked activity switched to landscape returns
        // SCREEN_ORIENTATION_PORTRAIT, which a later call can pass back to restore it.
        int previous = activity.getRequestedOrientation();
        activity.setRequestedOrientation(orientation);
        return previous;
    }

    /**
     * Debug builds: tells the developer on screen that the ad slot id passed in is not in the
     * config.
     */
    public static void handleConfigError() {
        // Shows the toast on every call; nothing here checks the build type.
        ToastManager.getInstance().show("传入广告位id与配置中广告位不匹配, 请检查传入广告位");
    }
}
