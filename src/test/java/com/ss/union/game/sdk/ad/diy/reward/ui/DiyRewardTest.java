/*
 * Drives the portrait DIY reward video ad from the SDK's showReward call through its countdown,
 * its retention dialog and its lifecycle under Robolectric. showAd starts the ad from a resumed
 * host activity, catches the Intent it starts and builds that activity by hand with a controller.
 * A callback appends each ad event to a shared list, and the tests compare that list in order.
 * Time passes only through PagesTestSupport.idle, which advances the main looper clock, and
 * tracking lines are looked for in captured standard output.
 */
package com.ss.union.game.sdk.ad.diy.reward.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.bannerload.DiyAdManager;
import com.ss.union.game.sdk.ad.diy.show.DiyRewardAd;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.model.RewardAdRequest;
import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.video.SSVideoView;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiyRewardTest {
    private static final String PREFIX = "lg_diy_ad_reward_portrait_";
    private final List<String> events = new ArrayList<>();
    private StringBuffer out;
    private Activity game;
    private ActivityController<DIYRewardVideoAdPortraitActivity> controller;

    @Before
    public void setUp() {
        game = PagesTestSupport.startActivity();
        // Every media source reports a 60 s duration and a 300 ms preparation delay, so the video
        // outlasts the 30 s countdown and starts playing only once the looper has run past 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 300));
        // Tracking events are checked in this buffer; tearDown puts the earlier stream back so
        // captures do not stack up across tests.
        out = StartTestSupport.captureOutput();
    }

    @After
    public void tearDown() {
        StartTestSupport.stopCapture();
    }

    @Test
    public void rewardIsVerifiedWhenTheCountdownReachesZero() throws Exception {
        Activity ad = showAd();
        assertEquals("[show 开心农场物语]", events.toString());
        assertEquals("30s后可解锁奖励", text(ad, "count_down"));

        // Thirty seconds of looper time take the countdown from 30 to 0, which swaps in the
        // claimed text, shows the end card and fires the reward callback exactly once.
        PagesTestSupport.idle(30000);
        assertEquals("领取成功", text(ad, "count_down"));
        assertEquals(View.VISIBLE, view(ad, "endcard_container").getVisibility());
        assertEquals("[show 开心农场物语, reward]", events.toString());
        assertTrue(out.toString().contains("ohayoo_ad_rewarded_diy"));

        view(ad, "close").performClick();
        assertTrue(ad.isFinishing());
        // The close event is expected only after the controller has taken the finished activity
        // through pause, stop and destroy.
        controller.pause().stop().destroy();
        PagesTestSupport.idle(0);
        assertEquals("[show 开心农场物语, reward, close]", events.toString());
    }

    @Test
    public void earlyCloseAsksToStayAndGivingUpSkipsTheReward() throws Exception {
        Activity ad = showAd();
        // Ten of the 30 seconds pass before the early close, so the retention dialog asks for the
        // remaining 20.
        PagesTestSupport.idle(10000);
        view(ad, "close").performClick();
        PagesTestSupport.idle(0);
        SSVideoView video = (SSVideoView) view(ad, "video");
        assertFalse(video.isPlaying());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("再观看20s即可获得奖励", ((TextView) dialog.findViewById(ResourceUtils.getViewId("lg_diy_ad_retention_title"))).getText().toString());
        assertTrue(out.toString().contains("ohayoo_ad_retain_popup_diy"));

        // Five more seconds with the dialog up leave the label at 20, so the countdown is frozen
        // while the video is paused.
        PagesTestSupport.idle(5000);
        assertEquals("20s后可解锁奖励", text(ad, "count_down"));

        dialog.findViewById(ResourceUtils.getViewId("lg_diy_ad_retention_give_up")).performClick();
        assertTrue(ad.isFinishing());
        controller.pause().stop().destroy();
        PagesTestSupport.idle(0);
        // Giving up reports skip in place of reward, then close.
        assertEquals("[show 开心农场物语, skip, close]", events.toString());
    }

    @Test
    public void continuingAfterEarlyCloseResumesTheCountdown() throws Exception {
        Activity ad = showAd();
        PagesTestSupport.idle(3000);
        view(ad, "close").performClick();
        PagesTestSupport.idle(0);
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getViewId("lg_diy_ad_retention_continue")).performClick();
        // 400 ms is more than the 300 ms preparation delay, enough for the video to be playing
        // again.
        PagesTestSupport.idle(400);
        assertTrue(((SSVideoView) view(ad, "video")).isPlaying());
        assertFalse(ad.isFinishing());

        // The 3 s before the close plus these 27 s reach the full 30 s countdown.
        PagesTestSupport.idle(27000);
        assertEquals("领取成功", text(ad, "count_down"));
        assertTrue(events.contains("reward"));
        assertTrue(out.toString().contains("\"ad_action_type\":\"continue_display_click\""));
    }

    @Test
    public void countdownStopsWhileTheVideoBuffers() throws Exception {
        // From here on, every video plays 1.5 s and then buffers for 10 s.
        PagesTestSupport.stallVideos();
        Activity ad = showAd();
        PagesTestSupport.idle(3000);
        String stalled = text(ad, "count_down");
        // Still inside the underrun, so the label must not move.
        PagesTestSupport.idle(3000);
        assertEquals(stalled, text(ad, "count_down"));
        // By now the 10 s underrun has ended and playback runs again, so the next 4 s must change
        // the label.
        PagesTestSupport.idle(6000);
        String playing = text(ad, "count_down");
        PagesTestSupport.idle(4000);
        assertNotEquals(playing, text(ad, "count_down"));
    }

    @Test
    public void leavingTheScreenPausesTheVideoAndComingBackPlaysItOn() throws Exception {
        Activity ad = showAd();
        SSVideoView video = (SSVideoView) view(ad, "video");
        // Pausing the activity stops the video; 5 s of looper time then leave the countdown at its
        // starting 30 s.
        controller.pause();
        PagesTestSupport.idle(5000);
        assertFalse(video.isPlaying());
        assertEquals("30s后可解锁奖励", text(ad, "count_down"));
        controller.resume();
        PagesTestSupport.idle(0);
        assertTrue(video.isPlaying());
    }

    private Activity showAd() throws Exception {
        // Each callback appends a short event name, with the app name added for show, so the tests
        // can compare whole sequences in order.
        DiyAdManager.showReward(game, new DiyRewardAd.RewardAdCallback() {
            @Override
            public void onAdClick(RewardAdRequest request, AdInfo ad) {
                events.add("click");
            }

            @Override
            public void onAdShow(RewardAdRequest request, AdInfo ad) {
                events.add("show " + ad.getAppName());
            }

            @Override
            public void onAdFeedback(RewardAdRequest request, AdInfo ad, String feedback) {
                events.add("feedback " + feedback);
            }

            @Override
            public void onAdSkip(RewardAdRequest request, AdInfo ad) {
                events.add("skip");
            }

            @Override
            public void onAdRewardVerify(RewardAdRequest request, AdInfo ad) {
                events.add("reward");
            }

            @Override
            public void onAdClose(RewardAdRequest request, AdInfo ad) {
                events.add("close");
            }

            @Override
            public void onAdShowFail(RewardAdRequest request, AdInfo ad, int code, String message) {
                events.add("fail " + message);
            }
        });
        Intent intent = null;
        // The ad activity may be started after showReward returns, so the started Intent is polled
        // for up to 100 steps of 50 ms of looper time.
        for (int i = 0; i < 100 && intent == null; i++) {
            PagesTestSupport.idle(50);
            intent = shadowOf(game).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(DIYRewardVideoAdPortraitActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records a started Intent, so the ad activity is built from it here and
        // taken through create, start and resume by setup; the controller is kept for the later
        // lifecycle steps.
        controller = Robolectric.buildActivity(DIYRewardVideoAdPortraitActivity.class, intent).setup();
        // 400 ms covers the 300 ms preparation delay, so the video is already playing when each
        // test begins.
        PagesTestSupport.idle(400);
        return controller.get();
    }

    private static View view(Activity activity, String name) {
        // Every ad view id carries PREFIX, so callers pass only the suffix.
        return activity.findViewById(ResourceUtils.getViewId(PREFIX + name));
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }
}
