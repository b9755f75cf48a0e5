/*
 * Opens the reward video in its own activity. An intent cannot carry a callback object, so start
 * stores the callback in the static CALLBACKS map under a fresh random key and puts only that key
 * and the ad info into the intent. onCreate takes the callback back out by key, builds
 * DIYRewardVideoModelPortrait and forwards each later lifecycle step to it.
 */
package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.diy.show.DiyRewardAd;
import com.ss.union.game.sdk.ad.model.AdInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Full-screen activity of the DIY reward video: it hosts DIYRewardVideoModelPortrait for the ad
 * in its intent and hands it the show's callback, which waits here under a key until created.
 */
public class DIYRewardVideoAdPortraitActivity extends Activity {
    private static final String EXTRA_AD_INFO = "lg_diy_ad_info";
    private static final String EXTRA_CALLBACK_KEY = "lg_diy_ad_callback_key";
    /**
     * Holds callbacks between start and onCreate; the entry leaves the map when the activity it
     * was started for is created.
     */
    private static final Map<String, DiyRewardAd.RewardAdCallback> CALLBACKS = new HashMap<>();

    private DIYRewardModel model;

    public static void start(Activity activity, AdInfo adInfo, DiyRewardAd.RewardAdCallback callback) {
        start(activity, adInfo, callback, DIYRewardVideoAdPortraitActivity.class);
    }

    /**
     * activityClass picks the activity that is launched, so the landscape subclass shares this
     * handoff.
     */
    static void start(Activity activity, AdInfo adInfo, DiyRewardAd.RewardAdCallback callback, Class<? extends Activity> activityClass) {
        String key = UUID.randomUUID().toString();
        CALLBACKS.put(key, callback);
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(EXTRA_AD_INFO, adInfo);
        intent.putExtra(EXTRA_CALLBACK_KEY, key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdInfo adInfo = (AdInfo) getIntent().getSerializableExtra(EXTRA_AD_INFO);
        // remove rather than get, so an entry is used only once; an unknown or missing key gives a
        // null callback, and the model then reports nothing.
        DiyRewardAd.RewardAdCallback callback = CALLBACKS.remove(getIntent().getStringExtra(EXTRA_CALLBACK_KEY));
        // Without ad info the failure goes to the callback with a null ad and the activity
        // finishes before a model exists, which is why the lifecycle methods check model for null.
        if (adInfo == null) {
            if (callback != null) {
                callback.onAdShowFail(null, null, AdEventLogger.ERR_DIY_SHOW_FAILED, "ad info is null");
            }
            finish();
            return;
        }
        model = new DIYRewardVideoModelPortrait(this, adInfo, callback);
        model.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (model != null) {
            model.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (model != null) {
            model.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (model != null) {
            model.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (model != null) {
            model.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }
}
