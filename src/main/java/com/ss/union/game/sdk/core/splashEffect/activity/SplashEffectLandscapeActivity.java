package com.ss.union.game.sdk.core.splashEffect.activity;

/**
 * The landscape splash video; the manifest fixes its orientation.
 */
public class SplashEffectLandscapeActivity extends SplashEffectPortraitActivity {
}
