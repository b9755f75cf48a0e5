package com.ss.union.game.sdk.core.splashEffect.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.core.splash.SplashEffectManager;

/**
 * Plays the brand splash video over the game, in portrait, and closes when the video view is
 * taken down (at its end or on an error).
 */
public class SplashEffectPortraitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ViewGroup) getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        SplashEffectManager.showPendingSplash(this);
    }

    @Override
    public void onBackPressed() {
    }
}
