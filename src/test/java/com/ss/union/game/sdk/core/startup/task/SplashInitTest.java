/*
 * Drives the SplashInit startup task through a TaskChain under Robolectric. For the config
 * switches each test sets, it checks which overlay activity gets started over the game's launcher
 * activity and when the chain's finish listener fires. setUp clears the two managers' static state
 * and registers a plain Activity as the launcher. config writes the switches and re-runs
 * ConfigManager.init, and runSplashInit records completion in the shared finished flag. The
 * overlay tests then build the game activity, read its next started intent, build the overlay from
 * it and advance the main looper clock until the overlay finishes.
 */
package com.ss.union.game.sdk.core.startup.task;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.ThirdParamsConfigManager;
import com.ss.union.game.sdk.core.splash.HealthAdviceManager;
import com.ss.union.game.sdk.core.splash.SplashEffectManager;
import com.ss.union.game.sdk.core.splashEffect.activity.HealthAdviceActivity;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectPortraitActivity;
import com.ss.union.game.sdk.core.video.util.AppContext;

import gamesdk.shared.common.core.base.lib.util.task.TaskChain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashInitTest {

    /**
     * A one-element array lets the anonymous TaskChain listener set it. JUnit makes a new test
     * instance per method, so it starts false in every test.
     */
    private final boolean[] finished = new boolean[1];
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Both managers keep these flags in statics that outlive a test in the same JVM. Without
        // the reset, an earlier test's registration, finished state or pending listener could
        // carry into the next test.
        for (Class<?> manager : new Class<?>[]{SplashEffectManager.class, HealthAdviceManager.class}) {
            StartTestSupport.setStatic(manager, "lifecycleRegistered", false);
            StartTestSupport.setStatic(manager, "splashFinished", false);
            StartTestSupport.setStatic(manager, "pendingListener", null);
        }
        // The game's activity is the app's launcher activity.
        ComponentName game = new ComponentName(app, Activity.class);
        // Registering the component with a MAIN/LAUNCHER filter lets the package manager resolve
        // Activity as the launcher. addActivityIfNotPresent keeps a repeated setUp from adding it
        // twice.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);
    }

    @After
    public void tearDown() throws Exception {
        // Writes both switches as false through the same path the tests use, then drops the JSON
        // so nothing reaches the next test.
        config(false, false);
        ThirdParamsConfigManager.jsonObject = null;
    }

    /**
     * The JSON is assigned before ConfigManager.init runs, which is the order the tests rely on
     * for the switches to take effect.
     */
    private void config(boolean splashEffect, boolean healthAdvice) throws Exception {
        ThirdParamsConfigManager.jsonObject = new JSONObject()
                .put("lg_splash_effect_switch_v2", splashEffect)
                .put("lg_health_advice_switch", healthAdvice);
        ConfigManager.init();
    }

    private void runSplashInit() {
        // The chain holds SplashInit alone, so onFinish marks the end of that one task.
        new TaskChain().addTask(new SplashInit()).setListener(new TaskChain.Listener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }).start();
    }

    @Test
    public void splashEffectPlaysItsVideoOverTheGameAndFinishes() throws Exception {
        config(true, false);
        runSplashInit();
        // runSplashInit starts before any activity exists. The overlay intent is read from this
        // game activity once it is set up, and finished stays false until the overlay ends.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashEffectPortraitActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(finished[0]);

        Uri video = Uri.parse(SplashEffectManager.getVideoUri(app));
        // Registers a 1000 ms clip with a zero preparation delay for the exact URI the manager
        // reports, so the shadow player has media info for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<SplashEffectPortraitActivity> splash = Robolectric.buildActivity(SplashEffectPortraitActivity.class, started).setup();
        ViewGroup decor = (ViewGroup) splash.get().getWindow().getDecorView();
        TextureView videoView = null;
        // Scans only the decor view's direct children for the video TextureView; if there are
        // several, the last one wins.
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof TextureView) {
                videoView = (TextureView) child;
            }
        }
        // The surface comes with the first hardware draw, which Robolectric does not make.
        videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 480);
        // Two seconds of looper time cover the 1000 ms clip and what follows it: the view is
        // detached, the activity is finishing and the chain is done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(videoView.getParent());
        assertTrue(splash.get().isFinishing());
        assertTrue(finished[0]);
    }

    @Test
    public void healthAdviceShowsOverTheGameThenFinishes() throws Exception {
        config(false, true);
        runSplashInit();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(HealthAdviceActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HealthAdviceActivity> advice = Robolectric.buildActivity(HealthAdviceActivity.class, started).setup();
        // After one second the advice screen is still up and the chain has not finished. Three
        // more seconds, four in all, take it past its display time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(finished[0]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(advice.get().isFinishing());
        assertTrue(finished[0]);
    }

    @Test
    public void withNeitherTheStepEndsAtOnce() throws Exception {
        // With both switches off, SplashInit completes inside start() with no activity built and
        // no looper time passed.
        config(false, false);
        runSplashInit();
        assertTrue(finished[0]);
    }
}
