package lib.sdk.base.core.common.android.util;

import android.os.Handler;
import android.os.Looper;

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
     * Created stopped: start, or resume, begins counting. A pause drops the part of the current
     * step already run.
     */
    public static class CountDownTask {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final long step;
        private final long stepMillis;
        private final CountDownListener listener;
        private long remaining;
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
                    handler.postDelayed(this, stepMillis);
                }
            }
        };

        CountDownTask(long total, long step, TimeUnit unit, CountDownListener listener) {
            this.remaining = total;
            this.step = step;
            this.stepMillis = unit.toMillis(step);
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
            handler.postDelayed(tick, stepMillis);
            return this;
        }

        public void pause() {
            running = false;
            handler.removeCallbacks(tick);
        }

        public void resume() {
            start();
        }

        public void cancel() {
            pause();
            done = true;
        }
    }

    public static CountDownTask create(long total, long step, TimeUnit unit, CountDownListener listener) {
        return new CountDownTask(total, step, unit, listener);
    }
}
