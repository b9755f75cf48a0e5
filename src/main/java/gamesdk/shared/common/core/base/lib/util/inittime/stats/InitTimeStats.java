/*
 * Keeps three maps keyed by step name on one shared instance: start marks, measured totals and
 * accumulated ignore time, all guarded by the instance lock. For a step, startTiming must come
 * before endTiming, and endTiming turns the start mark into a total. The real time is the total
 * less the ignore time, floored at 0. The SDK-wide sums run only over steps that have a total.
 */
package gamesdk.shared.common.core.base.lib.util.inittime.stats;

import android.os.SystemClock;

import gamesdk.shared.common.core.base.lib.util.inittime.callback.LogListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Init timings per step name. The total of a step runs from startTiming to endTiming; its ignore
 * time is what was spent waiting on the user (a dialog) and is left out of the real time.
 */
public class InitTimeStats {

    private static final InitTimeStats INSTANCE = new InitTimeStats();

    private final Map<String, Long> starts = new HashMap<>();
    private final Map<String, Long> totals = new HashMap<>();
    private final Map<String, Long> ignores = new HashMap<>();
    private LogListener logListener;

    public static InitTimeStats getInstance() {
        return INSTANCE;
    }

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    public synchronized void startTiming(String name) {
        // A second startTiming before endTiming overwrites the mark, so the total is measured from
        // the later call.
        starts.put(name, SystemClock.elapsedRealtime());
    }

    public synchronized void endTiming(String name) {
        // The mark is removed rather than read, so a second endTiming for the same start is
        // reported as unmatched and leaves the recorded total alone.
        Long start = starts.remove(name);
        if (start == null) {
            log(name + " endTiming without startTiming");
            return;
        }
        totals.put(name, SystemClock.elapsedRealtime() - start);
    }

    public synchronized void addIgnoreTime(String name, long duration) {
        // Ignore time adds up over calls; for example, 300 ms and then 200 ms gives 500.
        ignores.put(name, getIgnoreTime(name) + duration);
    }

    public synchronized long getTotalTime(String name) {
        Long total = totals.get(name);
        return total == null ? 0 : total;
    }

    public synchronized long getIgnoreTime(String name) {
        Long ignore = ignores.get(name);
        return ignore == null ? 0 : ignore;
    }

    public synchronized long getRealTime(String name) {
        // For example, a total of 1200 and an ignore time of 1500 gives 0, not -300.
        return Math.max(0, getTotalTime(name) - getIgnoreTime(name));
    }

    public synchronized long getTotalSdkTime() {
        long sum = 0;
        for (Long total : totals.values()) {
            sum += total;
        }
        return sum;
    }

    public synchronized long getIgnoreSdkTime() {
        long sum = 0;
        // Only steps with a total count here, so ignore time recorded for a step that never ended
        // does not reduce the SDK sum.
        for (String name : totals.keySet()) {
            sum += getIgnoreTime(name);
        }
        return sum;
    }

    public synchronized long getRealSdkTime() {
        return Math.max(0, getTotalSdkTime() - getIgnoreSdkTime());
    }

    private void log(String msg) {
        if (logListener != null) {
            logListener.onLog(msg);
        }
    }
}
