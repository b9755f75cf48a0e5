/*
 * FrameLayout that passes each configuration change on to one optional listener, after the
 * framework has handled it. The float view registers itself here so it can tell when the screen
 * rotates.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LGScreenOrientationFrameLayout extends FrameLayout {
    private ScreenOrientationListener listener;

    public LGScreenOrientationFrameLayout(Context context) {
        this(context, null);
    }

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops the forwarding.
     */
    public void setScreenOrientationListener(ScreenOrientationListener listener) {
        this.listener = listener;
    }

    public interface ScreenOrientationListener {
        void onConfigurationChanged(Configuration newConfig);
    }
}
