package lib.sdk.base.core.common.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Countdowns on the main thread, counted in the unit they are created with.
 */
public class CountDownUtils {

    public interface CountDownListener {
        /**
         * Called when counting starts with the full amount, then after each step with what is
         * left, down to 0.
         */
        void onTick(long remaining);

        void onFinish();
    }

    /**
     * Created stopped: start, or resume, begins counting. A pause keeps the part of the current
     * step already run, so resume carries on from there; cancel ends the task for good.
     */
    public static class CountDownTask {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final long step;
        private final long stepMillis;
        private final CountDownListener listener;
        private long remaining;
        private long delay;
        private long nextTickAt;
        private boolean started;
        private boolean running;
        private boolean done;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                remaining = Math.max(0, remaining - step);
                listener.onTick(remaining);
                if (remaining == 0) {
                    running = false;
                    done = true;
                    listener.onFinish();
                } else {
                    schedule(stepMillis);
                }
            }
        };

        CountDownTask(long total, long step, TimeUnit unit, CountDownListener listener) {
            this.remaining = total;
            this.step = step;
            this.stepMillis = unit.toMillis(step);
            this.delay = stepMillis;
            this.listener = listener;
        }

        public CountDownTask start() {
            if (running || done) {
                return this;
            }
            running = true;
            if (!started) {
                started = true;
                listener.onTick(remaining);
            }
            schedule(delay);
            return this;
        }

        public void pause() {
            if (!running) {
                return;
            }
            running = false;
            handler.removeCallbacks(tick);
            delay = Math.max(0, nextTickAt - SystemClock.uptimeMillis());
        }

        public void resume() {
            start();
        }

        public void cancel() {
            pause();
            done = true;
        }

        private void schedule(long delayMillis) {
            nextTickAt = SystemClock.uptimeMillis() + delayMillis;
            handler.postDelayed(tick, delayMillis);
        }
    }

    public static CountDownTask create(long total, long step, TimeUnit unit, CountDownListener listener) {
        return new CountDownTask(total, step, unit, listener);
    }
}
