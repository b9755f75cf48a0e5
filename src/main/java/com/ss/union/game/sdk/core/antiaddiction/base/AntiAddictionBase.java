package com.ss.union.game.sdk.core.antiaddiction.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.core.antiaddiction.event.AntiAddictionEvent;
import com.ss.union.game.sdk.core.devkit.LogUtils;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import shared.runtime.platform.app.lib.core.util.ProcessUtils;

/**
 * Runs a countdown on the main looper, ticking every 59 seconds. onAntiAddictionExpired is called
 * once time has run out while the app is in the foreground.
 */
public abstract class AntiAddictionBase {
    private static final String TAG = "AntiAddiction";
    private final int COUNTDOWN_INTERVAL = 59 * 1000;
    private Handler handler;
    private int remainingSeconds;
    private boolean foreground;
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Expiry needs the foreground. In the background the counter keeps falling and the
            // task reschedules, so expiry happens on the first foreground tick. Example: starting
            // at 120 s, ticks at 0, 59, 118 and 177 s see 120, 61, 2 and -57, and expiry runs at
            // 177 s.
            if (foreground && remainingSeconds <= 0) {
                onAntiAddictionExpired();
                AntiAddictionEvent.onCountdownFinish();
                stopAllCountdown();
            } else {
                // The decrement matches the 59 s COUNTDOWN_INTERVAL.
                remainingSeconds -= 59;
                handler.postDelayed(this, COUNTDOWN_INTERVAL);
            }
        }
    };

    public AntiAddictionBase() {
        this.handler = new Handler(Looper.getMainLooper());
        // The initial state comes from ProcessUtils, and the listener keeps it in sync afterwards.
        this.foreground = ProcessUtils.isForeground();
        ActivityUtils.addAppStateListener(new ActivityUtils.ActivityStateListener() {

            @Override
            public void onForeground(Activity activity) {
                foreground = true;
            }

            @Override
            public void onBackground() {
                foreground = false;
            }
        });
    }
    public abstract void onAntiAddictionStart();
    protected abstract void onAntiAddictionExpired();

    private void cancelCountdown() {
        handler.removeCallbacks(countdownRunnable);
    }



    private void postTask(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        if (delayMillis <= 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    protected void startAntiAddiction(int time) {
        LogUtils.logAddiction("startAntiAddiction time = " + time);
        // Cancelling before posting keeps a restart from leaving two countdown runnables queued.
        remainingSeconds = time;
        cancelCountdown();
        handler.post(countdownRunnable);
    }

    /**
     * 停止防沉迷倒计时
     */
    public void stopAllCountdown() {
        // Passing null clears every task on this handler, including anything posted through
        // postTask, not just the countdown.
        handler.removeCallbacksAndMessages(null);
        LogUtils.logAddiction("stopAllAntiAddictionCountdown " + getClass().getSimpleName());
    }
}
