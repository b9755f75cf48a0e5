package com.ss.union.game.sdk.ad.diy.interstitial.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.show2.DiyInterstitialAd;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Full-screen activity of the DIY interstitial: it hosts PortraitFullInterstitialAd for the ad
 * in its intent and hands it the show's listener, which waits here under a key until created.
 */
public class DIYInterstitialFullAdPortraitActivity extends Activity {
    private static final String EXTRA_AD_INFO = "lg_diy_ad_info";
    private static final String EXTRA_CALLBACK_KEY = "lg_diy_ad_callback_key";
    private static final Map<String, DiyInterstitialAd.AdRequestParams> CALLBACKS = new HashMap<>();

    private BaseInterstitialAd content;

    public static void start(Activity activity, AdInfo adInfo, DiyInterstitialAd.AdRequestParams params) {
        start(activity, adInfo, params, DIYInterstitialFullAdPortraitActivity.class);
    }

    static void start(Activity activity, AdInfo adInfo, DiyInterstitialAd.AdRequestParams params, Class<? extends Activity> activityClass) {
        String key = UUID.randomUUID().toString();
        CALLBACKS.put(key, params);
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra(EXTRA_AD_INFO, adInfo);
        intent.putExtra(EXTRA_CALLBACK_KEY, key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdInfo adInfo = (AdInfo) getIntent().getSerializableExtra(EXTRA_AD_INFO);
        DiyInterstitialAd.AdRequestParams params = CALLBACKS.remove(getIntent().getStringExtra(EXTRA_CALLBACK_KEY));
        if (adInfo == null) {
            if (params != null) {
                params.onShowFail(null, null, -99989, "ad info is null");
            }
            finish();
            return;
        }
        content = new PortraitFullInterstitialAd(this, adInfo, params);
        content.onCreateContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (content != null) {
            content.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (content != null) {
            content.onResumeVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (content != null) {
            content.onPauseVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (content != null) {
            content.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (content != null) {
            content.onDestroy();
        }
    }
}
