package com.ss.union.game.sdk.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to the wrapped listener, dropping clicks that follow the last one passed on
 * within MIN_INTERVAL ms, so a double tap acts once.
 */
public class ClickListenerWrapper implements View.OnClickListener {

    public static final long MIN_INTERVAL = 500;

    private final View.OnClickListener listener;
    private long lastClickTime = -MIN_INTERVAL;

    public ClickListenerWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
