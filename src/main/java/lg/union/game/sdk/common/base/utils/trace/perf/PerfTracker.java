package lg.union.game.sdk.common.base.utils.trace.perf;

import android.os.SystemClock;

import com.ss.union.game.sdk.common.util.log.LogUtil;

import gamesdk.shared.common.core.base.lib.util.inittime.stats.InitTimeStats;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named spans: begin marks the start, end logs the time since then and adds it to the ignore
 * time of the init step of that name. An end without a begin does nothing.
 */
public class PerfTracker {
    private static final String TAG = "PerfTracker";
    private static final PerfTracker INSTANCE = new PerfTracker();

    private final Map<String, Long> starts = new HashMap<>();

    public static PerfTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void begin(String name) {
        starts.put(name, SystemClock.elapsedRealtime());
    }

    public synchronized void end(String name) {
        Long start = starts.remove(name);
        if (start != null) {
            long cost = SystemClock.elapsedRealtime() - start;
            LogUtil.log(TAG, name + " cost " + cost + " ms");
            // The span waited on the user, so the init step of that name leaves it out of its time.
            InitTimeStats.getInstance().addIgnoreTime(name, cost);
        }
    }
}
