package com.ss.union.game.sdk.core.vapp.floatball;

import android.app.Activity;

import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;

/**
 * Keeps the float ball that is on screen, at most one.
 */
public class FloatBallManager {
    private static final FloatBallManager instance = new FloatBallManager();
    private FloatBall floatBall;

    public static FloatBallManager getInstance() {
        return instance;
    }

    /**
     * Shows the ball on the Activity, unless one is already shown.
     */
    public void show(Activity activity) {
        if (floatBall == null && activity != null) {
            FloatViewManager.getInstance().createFloatView(new FloatIntent(activity, FloatBall.class));
        }
    }

    /**
     * The ball on screen, or null.
     */
    public FloatBall getFloatBall() {
        return floatBall;
    }

    void attach(FloatBall ball) {
        floatBall = ball;
    }

    void detach() {
        floatBall = null;
    }
}
