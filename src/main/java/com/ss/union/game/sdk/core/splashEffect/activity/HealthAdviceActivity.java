/*
 * Shows the health advice layout and closes itself after SHOW_MILLIS, through a runnable posted on
 * the decor view. It then marks the advice finished for HealthAdviceManager. Back presses are
 * ignored.
 */
package com.ss.union.game.sdk.core.splashEffect.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.core.R;
import com.ss.union.game.sdk.core.splash.HealthAdviceManager;

/**
 * Shows the health advice over the game for a few seconds, then closes and lets the start go on.
 */
public class HealthAdviceActivity extends Activity {

    private static final long SHOW_MILLIS = 3000;

    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            finish();
            // Zero animation resources make the window disappear without a transition.
            overridePendingTransition(0, 0);
            HealthAdviceManager.markFinished();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_activity_health_advice);
        getWindow().getDecorView().postDelayed(close, SHOW_MILLIS);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps markFinished from running late if the activity is
        // destroyed before the delay ends.
        getWindow().getDecorView().removeCallbacks(close);
    }
}
