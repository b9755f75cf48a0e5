/*
 * Reads version data from this app's PackageManager entry through the shared app context, the
 * CPU's top frequency from the sysfs cpu directories, and total memory from ActivityManager.
 */
package gamesdk.shared.lib.core.foundation.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.ss.union.game.sdk.core.video.util.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The app's version and the device's CPU and memory, read through the app context. Each value is
 * 0 or empty when it cannot be read.
 */
public class DeviceInfo {

    private static PackageInfo packageInfo() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks for the plain package info. Any failure, including an unknown package,
            // becomes null, which the getters map to "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getVersionCode() {
        PackageInfo info = packageInfo();
        // getLongVersionCode returns the version code as a long, including its high major part.
        return info == null ? 0 : info.getLongVersionCode();
    }

    /**
     * The highest maximum frequency over the CPU cores, in kHz.
     */
    public static int getCpuMaxFreq() {
        int max = 0;
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
        if (cpus == null) {
            return 0;
        }
        for (File cpu : cpus) {
            // Only entries named cpu followed by digits, such as cpu0 or cpu7, are cores; other
            // entries in the directory, such as cpufreq or cpuidle, are skipped.
            if (!cpu.getName().matches("cpu[0-9]+")) {
                continue;
            }
            File freq = new File(cpu, "cpufreq/cpuinfo_max_freq");
            try (BufferedReader reader = new BufferedReader(new FileReader(freq))) {
                // A core whose file is missing, unreadable or not a number is skipped by the
                // catch, so the result is the maximum over the readable cores. For example, cores
                // at 1800000 and 2400000 give 2400000.
                max = Math.max(max, Integer.parseInt(reader.readLine().trim()));
            } catch (Exception ignored) {
            }
        }
        return max;
    }

    /**
     * The device's total memory in bytes.
     */
    public static long getTotalMemory() {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        // getMemoryInfo fills the MemoryInfo object passed in, and totalMem is read from it
        // afterwards.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
