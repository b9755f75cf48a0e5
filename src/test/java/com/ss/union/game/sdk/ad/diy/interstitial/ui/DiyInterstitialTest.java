/*
 * Opens a DIY interstitial through DiyAdManager.showInterstitial from a game activity and catches
 * the portrait ad activity it starts. That activity is built with Robolectric, and the tests check
 * its countdown, close button, end card, feedback popup and download button. Results are compared
 * with listener events and captured output. ShadowMediaPlayer simulates the video, and
 * PagesTestSupport.idle moves the clock so timers fire. The controller field holds the ad
 * activity's lifecycle, so tests can destroy it before reading close callbacks.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.bannerload.DiyAdManager;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.model.InterstitialAdRequest;
import com.ss.union.game.sdk.ad.show2.DiyInterstitialAd;
import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiyInterstitialTest {
    private final List<String> events = new ArrayList<>();
    private StringBuffer out;
    private Activity game;
    /**
     * Set by showAd and used to pause, stop and destroy the ad activity.
     */
    private ActivityController<DIYInterstitialFullAdPortraitActivity> controller;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(game);
        // Every media source reports a 60000 ms duration and a 300 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 300));
        out = StartTestSupport.captureOutput();
    }

    @After
    public void tearDown() {
        StartTestSupport.stopCapture();
    }

    @Test
    public void closeAfterFiveSecondsCountsAsSkip() throws Exception {
        Activity ad = showAd();
        assertEquals("[show 极速狂飙]", events.toString());
        // Starts at 30s, with the close button hidden.
        assertEquals("30s", text(ad, "lg_diy_ad_interstitial_full_portrait_count_down"));
        assertEquals(View.GONE, view(ad, "lg_diy_ad_interstitial_full_portrait_close").getVisibility());

        // After 5 s the count reads 25s and close is still hidden; it appears only after one more
        // second.
        PagesTestSupport.idle(5000);
        assertEquals("25s", text(ad, "lg_diy_ad_interstitial_full_portrait_count_down"));
        assertEquals(View.GONE, view(ad, "lg_diy_ad_interstitial_full_portrait_close").getVisibility());
        PagesTestSupport.idle(1000);
        assertEquals(View.VISIBLE, view(ad, "lg_diy_ad_interstitial_full_portrait_close").getVisibility());

        view(ad, "lg_diy_ad_interstitial_full_portrait_close").performClick();
        assertTrue(ad.isFinishing());
        // In Robolectric, finish() does not run the lifecycle by itself. Pausing, stopping and
        // destroying the activity, then idling, comes before skip and close are read from events.
        controller.pause().stop().destroy();
        PagesTestSupport.idle(0);
        // Closing once the button is visible, before the countdown ends, reports skip before
        // close.
        assertEquals("[show 极速狂飙, skip, close]", events.toString());
        assertTrue(out.toString().contains("ohayoo_ad_skip_diy"));
    }

    @Test
    public void countdownEndsOnTheEndCardAndCloseIsNoSkip() throws Exception {
        Activity ad = showAd();
        // Running the full 30 s countdown replaces the bottom area with the end card.
        PagesTestSupport.idle(30000);
        assertEquals(View.VISIBLE, view(ad, "lg_diy_ad_interstitial_full_portrait_endcard_container").getVisibility());
        assertEquals(View.GONE, view(ad, "lg_diy_ad_interstitial_full_portrait_bottom_container").getVisibility());
        assertEquals("极速狂飙", text(ad, "lg_diy_ad_interstitial_full_portrait_endcard_name"));
        assertTrue(out.toString().contains("finish_window_show"));

        view(ad, "lg_diy_ad_interstitial_full_portrait_close").performClick();
        controller.pause().stop().destroy();
        PagesTestSupport.idle(0);
        // Closing after the countdown gives close with no skip.
        assertEquals("[show 极速狂飙, close]", events.toString());
    }

    @Test
    public void feedbackChoiceIsReportedAndThanked() throws Exception {
        Activity ad = showAd();
        View feedback = view(ad, "lg_diy_ad_interstitial_full_portrait_feed_back");
        feedback.performClick();
        // The feedback popup sits in its own window, outside the ad activity's view tree, so
        // rootWith searches every window root.
        View popup = rootWith("lg_diy_ad_user_feedback_3");
        TextView reason = popup.findViewById(ResourceUtils.getViewId("lg_diy_ad_user_feedback_3"));
        assertEquals("不感兴趣", reason.getText().toString());
        // The feedback button stays disabled while the popup is open and is enabled again after a
        // choice.
        assertFalse(feedback.isEnabled());

        reason.performClick();
        PagesTestSupport.idle(200);
        assertEquals("[show 极速狂飙, feedback 不感兴趣]", events.toString());
        // The chosen reason is also reported as an action type, alongside the listener's feedback
        // text.
        assertTrue(out.toString().contains("\"ad_action_type\":\"reason_disinterested\""));
        assertEquals("感谢你的反馈！\n我们将为你带来更优质的广告体验", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isEnabled());
    }

    @Test
    public void downloadButtonStartsTheAppDownload() throws Exception {
        Activity ad = showAd();
        view(ad, "lg_diy_ad_interstitial_full_portrait_download").performClick();
        // Polls up to 100 times at 50 ms, about 5 s, for the download's finished line.
        for (int i = 0; i < 100 && !out.toString().contains("ohayoo_diy_ad_download_finished"); i++) {
            PagesTestSupport.idle(50);
        }
        assertEquals("[show 极速狂飙, click]", events.toString());
        assertTrue(out.toString().contains("\"ad_action\":\"ohayoo_ad_bottom_diy\""));
        assertTrue(out.toString().contains("ohayoo_diy_ad_download_start"));
        assertTrue(out.toString().contains("ohayoo_diy_ad_download_finished"));
        assertEquals("立即安装", text(ad, "lg_diy_ad_interstitial_full_portrait_download"));
    }

    @Test
    public void closeWaitsForSixSecondsOfPlayWhileTheVideoBuffers() throws Exception {
        // Videos are set to stall before the ad opens.
        PagesTestSupport.stallVideos();
        Activity ad = showAd();
        View close = view(ad, "lg_diy_ad_interstitial_full_portrait_close");
        // Seven seconds on the clock is not enough while the video stalls; the close button is
        // visible by 17 s.
        PagesTestSupport.idle(7000);
        assertEquals(View.GONE, close.getVisibility());
        PagesTestSupport.idle(10000);
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    private Activity showAd() throws Exception {
        DiyAdManager.showInterstitial(game, new DiyInterstitialAd.AdRequestParams() {
            @Override
            public void onShowSuccess(InterstitialAdRequest params, AdInfo ad) {
                events.add("show " + ad.getAppName());
            }

            @Override
            public void onClose(InterstitialAdRequest params, AdInfo ad) {
                events.add("close");
            }

            @Override
            public void onClick(InterstitialAdRequest params, AdInfo ad) {
                events.add("click");
            }

            @Override
            public void onSkip(InterstitialAdRequest params, AdInfo ad) {
                events.add("skip");
            }

            @Override
            public void onShowFail(InterstitialAdRequest params, AdInfo ad, int code, String message) {
                events.add("fail " + message);
            }

            @Override
            public void onFeedback(InterstitialAdRequest params, AdInfo ad, String msg) {
                events.add("feedback " + msg);
            }
        });
        Intent intent = null;
        // Polls the game activity's next started intent up to 100 times at 50 ms, because the ad
        // activity may start well after the call.
        for (int i = 0; i < 100 && intent == null; i++) {
            PagesTestSupport.idle(50);
            intent = shadowOf(game).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(DIYInterstitialFullAdPortraitActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the ad activity through create, start and resume. The 400 ms that follows
        // is longer than the 300 ms preparation delay set in setUp.
        controller = Robolectric.buildActivity(DIYInterstitialFullAdPortraitActivity.class, intent).setup();
        PagesTestSupport.idle(400);
        return controller.get();
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(ResourceUtils.getViewId(name));
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    /**
     * Searches every window root known to WindowManagerGlobal for one that holds the named view;
     * an AssertionError is thrown if none does.
     */
    private static View rootWith(String name) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String root : wm.getViewRootNames()) {
            View v = wm.getRootView(root);
            if (v != null && v.findViewById(ResourceUtils.getViewId(name)) != null) {
                return v;
            }
        }
        throw new AssertionError("no window holds " + name);
    }
}
