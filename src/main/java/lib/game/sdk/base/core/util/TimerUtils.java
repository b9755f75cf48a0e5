package lib.game.sdk.base.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Countdowns on the main thread. A task counts down from total by interval, both in the given
 * unit: after each interval it calls onTick with what remains, and onFinish when nothing remains.
 */
public class TimerUtils {

    public interface TickCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public static CountDownTask create(long total, long interval, TimeUnit unit, TickCallback callback) {
        return new CountDownTask(total, interval, unit, callback);
    }

    /**
     * Created stopped: start or resume begins counting. pause keeps the part of the interval
     * already waited, so resume carries on from there; cancel ends the task for good.
     */
    public static class CountDownTask {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final long interval;
        private final long intervalMillis;
        private final TickCallback callback;
        private long remaining;
        private long delay;
        private long nextTickAt;
        private boolean running;
        private boolean ended;

        private final Runnable step = new Runnable() {
            @Override
            public void run() {
                remaining -= interval;
                if (remaining > 0) {
                    callback.onTick(remaining);
                    schedule(intervalMillis);
                } else {
                    running = false;
                    ended = true;
                    callback.onFinish();
                }
            }
        };

        CountDownTask(long total, long interval, TimeUnit unit, TickCallback callback) {
            this.remaining = total;
            this.interval = interval;
            this.intervalMillis = unit.toMillis(interval);
            this.delay = intervalMillis;
            this.callback = callback;
        }

        public void start() {
            resume();
        }

        public void resume() {
            if (running || ended) {
                return;
            }
            running = true;
            schedule(delay);
        }

        public void pause() {
            if (!running) {
                return;
            }
            running = false;
            handler.removeCallbacks(step);
            delay = Math.max(0, nextTickAt - SystemClock.uptimeMillis());
        }

        public void cancel() {
            running = false;
            ended = true;
            handler.removeCallbacks(step);
        }

        private void schedule(long delayMillis) {
            nextTickAt = SystemClock.uptimeMillis() + delayMillis;
            handler.postDelayed(step, delayMillis);
        }
    }
}
