/*
 * Commands for the self-rendered (DIY) ads: the banner, the interstitial and the reward video
 * through DiyAdManager, and the video view on its own. The ad screens are activities that the SDK
 * starts; the launcher runs each one it starts, and diy-end closes it. diy-unserved makes the
 * backend's material name a package that it does not serve. Videos play on the launcher's media
 * player, which knows the sources that exist.
 */
package com.valvoria.example;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.ad.diy.bannerload.AbsBannerAdShow;
import com.ss.union.game.sdk.ad.diy.bannerload.DiyAdManager;
import com.ss.union.game.sdk.ad.diy.model.BannerAdRequest;
import com.ss.union.game.sdk.ad.diy.show.DiyRewardAd;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.model.InterstitialAdRequest;
import com.ss.union.game.sdk.ad.model.RewardAdRequest;
import com.ss.union.game.sdk.ad.show2.DiyInterstitialAd;
import com.ss.union.game.sdk.core.video.SSVideoView;
import com.ss.union.game.sdk.core.video.player.PlayerListener;
import com.valvoria.server.DiyRoutes;

import java.util.Map;

/**
 * The only shared state is the static banner handle; every other object lives for a single
 * command.
 */
public class DiyCommands {
    /**
     * The handle from the latest onShowSuccess, cleared by onClose. It is static and shared by all
     * sessions, and a newer banner replaces the reference without releasing the old one.
     */
    private static AbsBannerAdShow banner;

    public static void register(Map<String, Launcher.Command> m) {
        m.put("diy-banner", (s, a) -> {
            // x, y, align (1 top, 2 bottom, else x/y), width and height in pixels
            int[] v = {0, 0, 2, 320, 68};
            // Arguments override the defaults by position, so `diy-banner 10 20` changes only x
            // and y and keeps bottom alignment at 320×68. Words past the fifth are ignored, and a
            // non-number throws before the banner is requested.
            for (int i = 0; i < a.length && i < v.length; i++) {
                v[i] = Integer.parseInt(a[i]);
            }
            // The banner's callbacks keep the static handle in step: onShowSuccess stores it and
            // onClose clears it.
            DiyAdManager.showBanner(s.activity(), null, v[0], v[1], v[2], v[3], v[4], new AbsBannerAdShow.BannerAdShowListener() {
                @Override
                public void onShowSuccess(BannerAdRequest request, AdInfo adInfo, AbsBannerAdShow show) {
                    banner = show;
                    s.out("diy-banner: shown " + adInfo.getAppName());
                }

                @Override
                public void onShowFail(BannerAdRequest request, AdInfo adInfo, int code, String msg) {
                    s.out("diy-banner: failed " + code + " " + msg);
                }

                @Override
                public void onClick(BannerAdRequest request, AdInfo adInfo) {
                    s.out("diy-banner: clicked");
                }

                @Override
                public void onClose(BannerAdRequest request, AdInfo adInfo) {
                    banner = null;
                    s.out("diy-banner: closed");
                }
            });
            // A 1000 ms wait lets the show or failure callback print before the command returns.
            s.idle(1000);
        });
        m.put("diy-banner-release", (s, a) -> {
            // Release runs only while a handle is held, but ok prints either way. The field is not
            // cleared here, so a second release before onClose calls release on the same handle
            // again.
            if (banner != null) {
                banner.release();
            }
            s.out("diy-banner-release: ok");
        });
        m.put("diy-interstitial", (s, a) -> {
            DiyAdManager.showInterstitial(s.activity(), new DiyInterstitialAd.AdRequestParams() {
                @Override
                public void onShowSuccess(InterstitialAdRequest params, AdInfo ad) {
                    s.out("diy-interstitial: shown " + ad.getAppName());
                }

                @Override
                public void onClose(InterstitialAdRequest params, AdInfo ad) {
                    s.out("diy-interstitial: closed");
                }

                @Override
                public void onClick(InterstitialAdRequest params, AdInfo ad) {
                    s.out("diy-interstitial: clicked");
                }

                @Override
                public void onSkip(InterstitialAdRequest params, AdInfo ad) {
                    s.out("diy-interstitial: skipped");
                }

                @Override
                public void onShowFail(InterstitialAdRequest params, AdInfo ad, int code, String message) {
                    s.out("diy-interstitial: failed " + code + " " + message);
                }

                @Override
                public void onFeedback(InterstitialAdRequest params, AdInfo ad, String msg) {
                    s.out("diy-interstitial: feedback " + msg);
                }
            });
            // The interstitial runs as its own activity, so the command waits until that activity
            // is on top before returning.
            openStartedScreen(s);
        });
        m.put("diy-reward", (s, a) -> {
            DiyAdManager.showReward(s.activity(), new DiyRewardAd.RewardAdCallback() {
                @Override
                public void onAdClick(RewardAdRequest request, AdInfo ad) {
                    s.out("diy-reward: clicked");
                }

                @Override
                public void onAdShow(RewardAdRequest request, AdInfo ad) {
                    s.out("diy-reward: shown " + ad.getAppName());
                }

                @Override
                public void onAdFeedback(RewardAdRequest request, AdInfo ad, String feedback) {
                    s.out("diy-reward: feedback " + feedback);
                }

                @Override
                public void onAdSkip(RewardAdRequest request, AdInfo ad) {
                    s.out("diy-reward: skipped");
                }

                @Override
                public void onAdRewardVerify(RewardAdRequest request, AdInfo ad) {
                    s.out("diy-reward: reward verified");
                }

                @Override
                public void onAdClose(RewardAdRequest request, AdInfo ad) {
                    s.out("diy-reward: closed");
                }

                @Override
                public void onAdShowFail(RewardAdRequest request, AdInfo ad, int code, String message) {
                    s.out("diy-reward: failed " + code + " " + message);
                }
            });
            openStartedScreen(s);
        });
        m.put("diy-end", (s, a) -> {
            // Finishes the top activity only when it is not the launcher's own, so with no ad
            // screen open nothing closes and ok still prints; the 100 ms idle lets the close
            // callbacks arrive.
            if (s.topActivity() != s.activity()) {
                s.topActivity().finish();
            }
            s.idle(100);
            s.out("diy-end: ok");
        });
        m.put("diy-unserved", (s, a) -> {
            // With no argument, a fixed package name is used; the setting lasts until this command
            // runs again.
            DiyRoutes.unservedPackage = a.length > 0 ? a[0] : "com.valvoria.unserved";
            s.out("diy-unserved: the material names " + DiyRoutes.unservedPackage);
        });
        m.put("diy-video", (s, a) -> {
            SSVideoView video = new SSVideoView(s.activity());
            ViewGroup content = s.activity().findViewById(android.R.id.content);
            // The view fills the content area and stays there; nothing in this command removes it.
            content.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            video.setPlayerListener(new VideoPrinter(s));
            // The path is LauncherSession.rest(a, 0), built from the arguments from index 0 on.
            video.setVideoPath(LauncherSession.rest(a, 0));
            video.start();
            // Reads the visibility of the view's second child right after start and again after
            // 600 ms, so the two lines show whether it changed while the player prepared.
            // getChildAt(1) is null if the view has fewer than two children.
            s.out("diy-video: loading shown " + (video.getChildAt(1).getVisibility() == View.VISIBLE));
            s.idle(600);
            s.out("diy-video: loading shown " + (video.getChildAt(1).getVisibility() == View.VISIBLE)
                    + ", playing " + video.isPlaying() + ", duration " + video.getDuration() + " ms");
        });
        StartCommands.afterStart(m, "diy-banner", "diy-banner-release", "diy-interstitial", "diy-reward", "diy-end", "diy-video");
    }

    /**
     * Polls every 50 ms, at most 100 times (about 5 s), for another activity to come above the
     * launcher's. If none does, it prints and returns; otherwise it waits 500 ms more so the
     * screen's first callbacks can print.
     */
    private static void openStartedScreen(LauncherSession s) throws Exception {
        for (int i = 0; i < 100 && s.topActivity() == s.activity(); i++) {
            s.idle(50);
        }
        if (s.topActivity() == s.activity()) {
            s.out("no ad screen is showing");
            return;
        }
        s.idle(500);
    }

    /**
     * Prints each player lifecycle event with the "diy-video: " prefix; progress, info and size
     * changes are dropped without output.
     */
    private static class VideoPrinter implements PlayerListener {
        private final LauncherSession s;

        VideoPrinter(LauncherSession s) {
            this.s = s;
        }

        @Override public void onCompletion() { s.out("diy-video: completed"); }
        @Override public void onBufferingStart() { s.out("diy-video: buffering"); }
        @Override public void onBufferingEnd() { s.out("diy-video: buffered"); }
        @Override public void onProgress(int progress) { }
        @Override public void onInfo(int event, int extra, int videoType) { }
        @Override public void onStop() { s.out("diy-video: stopped"); }
        @Override public void onStart() { s.out("diy-video: starting"); }
        @Override public void onRelease() { s.out("diy-video: released"); }
        @Override public void onSizeChanged(int width, int height) { }
        @Override public void onError(int event, String msg) { s.out("diy-video: error " + event + " " + msg); }
        @Override public void onPause() { s.out("diy-video: paused"); }
        @Override public void onPlay() { s.out("diy-video: playing"); }
        @Override public void onPrepared() { s.out("diy-video: prepared"); }
    }
}
