package shared.runtime.platform.app.lib.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.ss.union.game.sdk.core.video.util.AppContext;

import java.util.List;

/**
 * The app's process and its place on screen.
 */
public class ProcessUtils {

    /**
     * Every process but the app's side ones ("package:name") is the main one, also a virtual-space
     * host's, in which the game runs under the host's process name. When the name cannot be read,
     * the process counts as the main one.
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        return name == null || !name.startsWith(context.getPackageName() + ":");
    }

    /**
     * The game's activity is the app's launcher activity.
     */
    public static boolean isGameActivity(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        return launch != null && launch.getComponent() != null
                && launch.getComponent().getClassName().equals(activity.getClass().getName());
    }

    /**
     * Whether this process is the one the user sees; false before the app context is set.
     */
    public static boolean isForeground() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager.RunningAppProcessInfo info = getProcessInfo(context);
        return info != null && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    private static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager.RunningAppProcessInfo info = getProcessInfo(context);
        return info != null ? info.processName : null;
    }

    private static ActivityManager.RunningAppProcessInfo getProcessInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info;
                }
            }
        }
        return null;
    }
}
