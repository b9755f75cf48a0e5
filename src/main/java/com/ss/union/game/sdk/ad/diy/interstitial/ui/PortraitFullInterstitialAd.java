/*
 * Shows a full-screen portrait interstitial video ad in the host activity and runs it on a
 * 30-second countdown that only advances while the video is actually playing. onCreateContent sets
 * the layout, then binds views by resource name, attaches listeners, fills in the ad data and
 * starts muted, looping playback. The player listener pauses and resumes the countdown task and
 * reports the first play as the ad show. Each tick updates remainingTime, shows the close button
 * once more than 5 seconds have passed, moves an optional tap-to-download mask in and out, and at
 * zero stops the video and switches to the end card. The close handlers read remainingTime, and
 * onDestroy reads playStarted, to pick which ad event to report before the activity finishes.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.ui;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.show2.DiyInterstitialAd;
import com.ss.union.game.sdk.ad.feedback.FeedbackDialog;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.event.AdTracker;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdNiceImageView;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdStarView;
import com.ss.union.game.sdk.ad.diy.widget.DIYDownloadButton;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.video.SSVideoView;
import com.ss.union.game.sdk.core.video.player.PlayerListener;

import lib.sdk.base.core.common.android.util.CountDownUtils;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ScreenUtils;
import com.ss.union.game.sdk.common.util.ToastManager;

import java.util.concurrent.TimeUnit;

/**
 * Full-screen portrait variant of BaseInterstitialAd. It relies on the base class for the
 * activity, adInfo, view lookup by name and the onAdShow/onAdClick/onAdSkip/onAdClose/onAdError
 * reporting hooks. Every view field may be null if the layout lacks that id, so each use is
 * guarded by a null check.
 */
class PortraitFullInterstitialAd extends BaseInterstitialAd {
    /**
     * Main playback area. The cover image under it is shown again when the countdown reaches zero,
     * so the end card has a still image behind it.
     */
    private SSVideoView videoView;
    private ImageView videoCover;

    /**
     * Header controls over the video: mute toggle, feedback entry, countdown text and close
     * button. The close button is revealed only after 5 seconds of counted playback.
     */
    private View headerContainer;
    private ImageView muteIcon;
    private TextView feedbackButton;
    private View videoCountDownContainer;
    private TextView countDownText;
    private View closeButton;

    /**
     * App icon and name in the bottom bar. The bar is hidden when the end card appears.
     */
    private DIYAdNiceImageView icon;
    private TextView name;
    private View bottomContainer;

    /**
     * Rating row, shown only when the star score is positive. Otherwise it is swapped for the
     * hot-game icon and label.
     */
    private DIYAdStarView starView;
    private TextView scoreText;

    private ImageView hotIcon;
    private TextView hotLabel;
    private DIYDownloadButton downloadButton;

    /**
     * Developer, version, permission and privacy row. It is hidden when no developer name is given
     * and again when the end card appears.
     */
    private View fiveElementsContainer;
    private TextView developerName;
    private TextView versionName;
    private TextView permissionText;
    private TextView privacyText;

    /**
     * End card views. They mirror the bottom bar data and become visible only when the countdown
     * reaches zero.
     */
    private View endCardContainer;
    private DIYAdNiceImageView endCardIcon;
    private TextView endCardName;
    private TextView endCardIntro;
    private View endCardHotGame;
    private DIYAdStarView endCardStar;
    private TextView endCardSource;
    private DIYDownloadButton endCardDownload;
    private TextView endCardDeveloper;
    private View endCardVersionContainer;
    private TextView endCardVersion;
    private TextView endCardPermission;
    private TextView endCardPrivacy;

    /**
     * Optional overlay, gated by adInfo.isMaskEnabled(). A tap anywhere on it starts the download,
     * an animated hand marks it, and its own short countdown precedes its close button.
     */
    private View maskContainer;
    private ImageView maskHand;
    private View maskCountDownContainer;
    private TextView maskCountDown;
    private ImageView maskClose;

    /**
     * Total countdown length. It is passed as totalSeconds to onCountDownTick, where elapsed time
     * is computed as 30 minus the remaining seconds.
     */
    private static final int COUNTDOWN_SECONDS = 30;
    /**
     * Created by startCountDown but not started there. The player listener pauses and resumes it,
     * and onDestroy cancels it.
     */
    private CountDownUtils.CountDownTask countDownTask;
    /**
     * Set on the first onPlay callback. It makes onAdShow fire only once across loops and resumes,
     * limits error reporting to failures before any playback, and decides whether onDestroy
     * reports a close.
     */
    private boolean playStarted = false;
    /**
     * 剩余时间，用于控制是否关闭当前广告页面
     */
    private long remainingTime = COUNTDOWN_SECONDS;

    /**
     * Only forwards to the base class. Views and playback are set up later in onCreateContent.
     */
    PortraitFullInterstitialAd(Activity activity, AdInfo adInfo, DiyInterstitialAd.AdRequestParams adRequestParams) {
        super(activity, adInfo, adRequestParams);
    }

    @Override
    public void onCreateContent() {
        // The layout must be set before bindViews, because every findViewByName lookup resolves
        // against this content view.
        activity.setContentView(ResourceUtils.getLayoutId("lg_diy_ad_portrait_activity_interstitial_full_portrait"));
        bindViews();
        bindListeners();
        bindData();
    }

    /**
     * Looks up every view by its resource name and casts it to the widget type the layout is
     * expected to hold. A missing id leaves the field null, and all later code tolerates that.
     */
    private void bindViews() {
        videoView = (SSVideoView) findViewByName("lg_diy_ad_interstitial_full_portrait_video");
        videoCover = (ImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_video_cover");
        headerContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_header_container");
        muteIcon = (ImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_mute_icon");
        feedbackButton = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_feed_back");
        videoCountDownContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_video_count_down_container");
        countDownText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_count_down");
        closeButton = findViewByName("lg_diy_ad_interstitial_full_portrait_close");

        icon = (DIYAdNiceImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_icon");
        name = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_name");
        bottomContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_bottom_container");

        starView = (DIYAdStarView) findViewByName("lg_diy_ad_interstitial_full_portrait_star");
        scoreText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_score");

        hotIcon = (ImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_hot_icon");
        hotLabel = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_hot_label");
        downloadButton = (DIYDownloadButton) findViewByName("lg_diy_ad_interstitial_full_portrait_download");

        fiveElementsContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_five_elements_container");
        developerName = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_developer_name");
        versionName = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_version_name");
        permissionText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_permission");
        privacyText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_privacy");

        endCardContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_container");
        endCardIcon = (DIYAdNiceImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_icon");
        endCardName = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_name");
        endCardIntro = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_intro");
        endCardHotGame = findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_hot_game");
        endCardSource = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_source");
        endCardStar = (DIYAdStarView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_star");
        endCardDownload = (DIYDownloadButton) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_download");
        endCardDeveloper = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_developer_name");
        endCardVersionContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_version_name_container");
        endCardVersion = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_version_name");
        endCardPermission = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_permission");
        endCardPrivacy = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_privacy");

        maskContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_mask_container");
        maskHand = (ImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_mask_hand");
        maskCountDownContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_mask_count_down_container");
        maskCountDown = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_mask_count_down");
        maskClose = (ImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_mask_close");
    }

    /**
     * Wires player callbacks to the countdown and click handlers to the base-class reporting
     * hooks. It runs before bindData so the listener is in place before videoView.start() fires
     * its first callbacks.
     */
    private void bindListeners() {
        if (videoView != null) {
            // The callbacks keep the countdown in step with real playback. Start and buffering
            // pause it, while play, buffering end and completion resume it, so a stalled network
            // does not eat into the 30 seconds.
            videoView.setPlayerListener(new PlayerListener() {
                @Override
                public void onPrepared() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onStart() {
                    // The timer stays paused until onPlay, so the time spent preparing the stream
                    // is not counted.
                    pauseTimer();
                }

                @Override
                public void onPlay() {
                    // Resumes the timer on every play, including after a pause or a loop.
                    // Reporting the show is limited to the first one.
                    resumeTimer();
                    if (!playStarted) {
                        // 播放开始
                        onAdShow();
                        playStarted = true;
                    }
                }

                @Override
                public void onPause() {
                    // 播放暂停，暂停倒计时
                    pauseTimer();
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onError(int what, String msg) {
                    // Any player error ends the ad page. The timer is paused first so no tick can
                    // switch to the end card while the activity is finishing.
                    pauseTimer();
                    // A failure after playback has begun is not reported as a show failure,
                    // because the show was already reported.
                    if (!playStarted) {
                        onAdError(AdEventLogger.ERR_DIY_SHOW_FAILED, "video play error_" + what + "_" + msg);
                    }
                    if (activity != null) {
                        activity.finish();
                    }
                }

                @Override
                public void onCompletion() {
                    // Playback is set to loop, so completion resumes the timer to keep counting
                    // across the restart.
                    resumeTimer();
                }

                @Override
                public void onInfo(int what, int extra, int timed) {

                }

                @Override
                public void onSizeChanged(int width, int height) {

                }

                @Override
                public void onBufferingStart() {
                    // Buffering pauses the countdown so stalled time is not counted as viewed
                    // time.
                    pauseTimer();
                }

                @Override
                public void onBufferingEnd() {
                    // Pairs with onBufferingStart to resume the countdown once data flows again.
                    resumeTimer();
                }

                @Override
                public void onRelease() {

                }
            });
        }
        if (muteIcon != null) {
            muteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView != null) {
                        // Toggles sound from the player's current state rather than a local flag,
                        // so the icon stays in step even if volume was changed elsewhere. Playback
                        // starts muted in bindData.
                        if (videoView.isMute()) {
                            AdLogger.log("DIYInterstitialFullModelPortrait open volume");
                            videoView.openVolume();
                            muteIcon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_video_audio_on"));
                        } else {
                            AdLogger.log("DIYInterstitialFullModelPortrait close volume");
                            videoView.closeVolume();
                            muteIcon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_video_audio_off"));
                        }
                    }
                }
            });
        }
        if (feedbackButton != null) {
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.log("DIYInterstitialFullModelPortrait start show feedback");
                    showFeedback();
                }
            });
        }

        // Shared by the header close button and the mask close button. Both finish the activity.
        // The difference is that closing while remainingTime is still positive also reports a
        // skip. Because remainingTime starts at 30, a close before any tick counts as a skip.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remainingTime <= 0) {
                    AdLogger.log("DIYInterstitialFullModelPortrait mRemainingTime <=0, close activity");
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    // Reaching this branch means the user left before the countdown hit zero, so
                    // onAdSkip is reported before finishing.
                    AdLogger.log("DIYInterstitialFullModelPortrait mRemainingTime > 0, skip activity");
                    onAdSkip();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        };
        // Both close views share one listener, so the skip-or-close decision is the same wherever
        // the user taps.
        if (closeButton != null) {
            closeButton.setOnClickListener(closeListener);
        }
        if (maskClose != null) {
            maskClose.setOnClickListener(closeListener);
        }

        // The bottom bar and the end card download buttons report to different trackers. Both go
        // through triggerDownload, which reports the click and starts the download.
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.log("DIYInterstitialFullModelPortrait bottom download click");
                    // Tagged as a bottom-bar click to tell it apart from the end card click
                    // reported below.
                    AdTracker.reportBottomClick(adInfo, "download_click");
                    triggerDownload();
                }
            });
        }
        // End card download is tracked under the end card event with the same "download_click"
        // label.
        if (endCardDownload != null) {
            endCardDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.log("DIYInterstitialFullModelPortrait EndCard download click");
                    AdTracker.reportEndcard(adInfo, "download_click");
                    triggerDownload();
                }
            });
        }

        // The same handler serves both the bottom-bar and the end card permission texts.
        View.OnClickListener onGamePermissionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.log("DIYInterstitialFullModelPortrait start show game permission");
                showGamePermission();
            }
        };
        if (permissionText != null) {
            permissionText.setOnClickListener(onGamePermissionClickListener);
        }
        if (endCardPermission != null) {
            endCardPermission.setOnClickListener(onGamePermissionClickListener);
        }

        View.OnClickListener onGamePrivacyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.log("DIYInterstitialFullModelPortrait start show game privacy");
                showGamePrivacy();
            }
        };
        if (privacyText != null) {
            privacyText.setOnClickListener(onGamePrivacyClickListener);
        }
        if (endCardPrivacy != null) {
            endCardPrivacy.setOnClickListener(onGamePrivacyClickListener);
        }
    }

    private void bindData() {
        // Creating the countdown first means countDownTask already exists when videoView.start()
        // at the end of this method triggers the player callbacks that pause and resume it.
        startCountDown();
        int color = Color.parseColor("#1a2b2318");
        float borderWidth = ScreenUtils.dp2px(0.1f);
        float iconRadius = ScreenUtils.dp2px(14);
        if (icon != null) {
            icon.setBorderColor(color);
            icon.setBorderWidth(borderWidth);
            // Both icons get the same border and 14 dp rounded corners with setCircle(false), so
            // they render as rounded squares.
            icon.setCornerRadius(iconRadius, true);
            icon.setCircle(false);
        }
        if (endCardIcon != null) {
            endCardIcon.setBorderColor(color);
            endCardIcon.setBorderWidth(borderWidth);
            endCardIcon.setCornerRadius(iconRadius, true);
            endCardIcon.setCircle(false);
        }
        // Both icons load the same logo URL through Glide without a fade. If the URL is empty, a
        // bundled drawable is used for both instead.
        if (!TextUtils.isEmpty(adInfo.getLogoUrl())) {
            if (icon != null) {
                Glide.with(icon.getContext())
                        .load(adInfo.getLogoUrl())
                        .dontAnimate()
                        .into(icon);
            }

            if (endCardIcon != null) {
                Glide.with(endCardIcon.getContext())
                        .load(adInfo.getLogoUrl())
                        .dontAnimate()
                        .into(endCardIcon);
            }
        } else {
            if (icon != null) {
                icon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_wangzhazha"));
            }

            if (endCardIcon != null) {
                endCardIcon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_wangzhazha"));
            }
        }

        if (name != null) {
            name.setText(adInfo.getAppName());
        }

        if (endCardName != null) {
            endCardName.setText(adInfo.getAppName());
        }

        // A positive score selects the rating layout, and zero or negative selects the hot-game
        // layout. For example, a score of 7 is passed as 7 selected half-stars and the score text
        // is shown. A score of 0 hides the stars and score and shows the hot icon and label
        // instead.
        int score = adInfo.getStarScore();
        if (score > 0) {
            AdLogger.log("DIYInterstitialFullModelPortrait startCount>0, start show star view");
            if (starView != null) {
                starView.setVisibility(View.VISIBLE);
                // Each star is drawn 20 dp wide with no gap between stars. invalidate forces a
                // redraw with the new count.
                starView.setStarSize(ScreenUtils.dp2px(20), 0);
                starView.setSelectHalfStarCount(score);
                starView.invalidate();
            }

            if (scoreText != null) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(adInfo.getScore());
            }

            if (hotIcon != null) {
                hotIcon.setVisibility(View.GONE);
            }
            if (hotLabel != null) {
                hotLabel.setVisibility(View.GONE);
            }

            if (endCardStar != null) {
                endCardStar.setVisibility(View.VISIBLE);
                endCardStar.setStarSize(ScreenUtils.dp2px(20), 0);
                endCardStar.setSelectHalfStarCount(score);
                endCardStar.invalidate();
            }

            if (endCardSource != null) {
                endCardSource.setVisibility(View.VISIBLE);
                endCardSource.setText(adInfo.getScore());
            }

            if (endCardHotGame != null) {
                endCardHotGame.setVisibility(View.GONE);
            }

            // With the rating row shown, the end card download button sits 24 dp below it. The
            // hot-game branch uses 60 dp instead. The margin is applied only when the layout
            // params support margins.
            int margin = ScreenUtils.dp2px(24);
            if (endCardDownload != null) {
                ViewGroup.LayoutParams param = endCardDownload.getLayoutParams();
                if (param != null && param instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) param;
                    marginLayoutParams.topMargin = margin;
                    endCardDownload.setLayoutParams(marginLayoutParams);
                }
            }
        } else {
            AdLogger.log("DIYInterstitialFullModelPortrait startCount<=0, start show hot game");
            if (starView != null) {
                starView.setVisibility(View.GONE);
            }

            if (scoreText != null) {
                scoreText.setVisibility(View.GONE);
            }

            if (hotIcon != null) {
                hotIcon.setVisibility(View.VISIBLE);
            }
            if (hotLabel != null) {
                hotLabel.setVisibility(View.VISIBLE);
            }

            if (endCardHotGame != null) {
                endCardHotGame.setVisibility(View.VISIBLE);
            }

            if (endCardStar != null) {
                endCardStar.setVisibility(View.GONE);
            }

            if (endCardSource != null) {
                endCardSource.setVisibility(View.GONE);
            }

            // The hot-game layout pushes the end card download button 60 dp down, compared with 24
            // dp when stars are shown.
            int margin = ScreenUtils.dp2px(60);
            if (endCardDownload != null) {
                ViewGroup.LayoutParams param = endCardDownload.getLayoutParams();
                if (param != null && param instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) param;
                    marginLayoutParams.topMargin = margin;
                    endCardDownload.setLayoutParams(marginLayoutParams);
                }
            }
        }

        // The developer name gates the whole compliance row. When it is empty, the bottom row and
        // the end card developer and version entries are hidden. When it is present, the version
        // text is built from getVersionName even if that value is empty.
        if (TextUtils.isEmpty(adInfo.getDeveloperName())) {
            AdLogger.log("DIYInterstitialFullModelPortrait hide five element");
            if (fiveElementsContainer != null) {
                fiveElementsContainer.setVisibility(View.GONE);
            }
            if (endCardDeveloper != null) {
                endCardDeveloper.setVisibility(View.GONE);
            }
            if (endCardVersionContainer != null) {
                endCardVersionContainer.setVisibility(View.GONE);
            }
        } else {
            AdLogger.log("DIYInterstitialFullModelPortrait show five element");
            // The same label string is written to both the bottom row and the end card, so the two
            // stay identical.
            String developerNameStr = "开发者：" + adInfo.getDeveloperName();
            if (developerName != null) {
                developerName.setText(developerNameStr);
            }
            if (endCardDeveloper != null) {
                endCardDeveloper.setText(developerNameStr);
            }

            // The version label is prefixed the same way as the developer label and shown in both
            // places.
            String versionNameStr = "版本号：" + adInfo.getVersionName();
            if (versionName != null) {
                versionName.setText(versionNameStr);
            }
            if (endCardVersion != null) {
                endCardVersion.setText(versionNameStr);
            }
        }

        // The description appears only on the end card.
        if (endCardIntro != null) {
            endCardIntro.setText(adInfo.getDescription());
        }

        int bgColor = Color.parseColor("#082b2318");
        int radius = ScreenUtils.dp2px(50);

        int progressColor = Color.parseColor("#1579FF");

        // Both download buttons get the same background, 50 dp corner radius and progress color,
        // and are bound to this ad so they can show its download state.
        if (downloadButton != null) {
            downloadButton.setBackgroundColor(bgColor);
            downloadButton.setCornerRadius(radius);
            downloadButton.setProgressColor(progressColor);
            downloadButton.bindAd(activity, adInfo);
        }

        if (endCardDownload != null) {
            endCardDownload.setBackgroundColor(bgColor);
            endCardDownload.setCornerRadius(radius);
            endCardDownload.setProgressColor(progressColor);
            endCardDownload.bindAd(activity, adInfo);
        }

        // The cover is loaded only when an image URL exists. It stays under the video and is made
        // visible again when the countdown reaches zero.
        if (videoCover != null && !TextUtils.isEmpty(adInfo.getImageUrl())) {
            // 加载视频封面图
            Glide.with(videoCover.getContext())
                    .load(adInfo.getImageUrl())
                    .dontAnimate()
                    .into(videoCover);
        }

        // 播放视频
        if (videoView != null) {
            // Stopping first resets any earlier playback before the new path is set. Playback then
            // starts muted and looping, so it runs until the countdown ends rather than stopping
            // at the clip's length.
            videoView.stop();
            videoView.closeVolume();
            videoView.setLoopingPlay(true);
            videoView.setVideoPath(adInfo.getVideoUrl());
            videoView.start();
        }
    }

    /**
     * Anchors the feedback popup to the feedback button and offers the ad's feedback reasons. Each
     * popup event is reported through AdTracker.
     */
    private void showFeedback() {
        FeedbackDialog.showFeedbackPopup(activity, feedbackButton, adInfo.getFeedbackReasons(), new FeedbackDialog.FeedbackListener() {
            @Override
            public void onShown() {
                AdLogger.log("DIYInterstitialFullModelPortrait feedback show success");
                AdTracker.reportFeedback(adInfo, "feedback_click_show");
                // Disabling the button while the popup is open stops a second popup from being
                // stacked on top.
                if (feedbackButton != null) {
                    feedbackButton.setEnabled(false);
                }
            }

            @Override
            public void onDismiss() {
                AdLogger.log("DIYInterstitialFullModelPortrait feedback close");
                AdTracker.reportFeedback(adInfo, "feedback_click_close");
                if (feedbackButton != null) {
                    // The button is re-enabled 100 ms after dismissal, so it stays untappable
                    // while the popup is closing. The inner null check guards the delayed run.
                    feedbackButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (feedbackButton != null) {
                                feedbackButton.setEnabled(true);
                            }
                        }
                    }, 100);
                }
            }

            @Override
            public void onSelect(String reasonString) {
                AdLogger.log("DIYInterstitialFullModelPortrait feedback item click " + reasonString);
                AdTracker.reportFeedback(adInfo, reasonString);
                // A chosen reason is reported, confirmed with a toast and then passed to the base
                // class through onFeedbackSubmit.
                ToastManager.getInstance().show("感谢你的反馈！\n我们将为你带来更优质的广告体验");
                onFeedbackSubmit(reasonString);
            }
        });
    }

    /**
     * Reports the ad click, then starts the download through the bottom-bar button. This happens
     * whichever view was tapped, whether the bottom button, the end card button or the mask.
     */
    private void triggerDownload() {
        onAdClick();
        if (downloadButton != null) {
            downloadButton.startDownload();
        }
    }

    /**
     * Builds a 30-step countdown with one-second ticks. It is not started here, and the player
     * listener's resume calls drive it.
     */
    private void startCountDown() {
        // 只创建计时器，视频开始播放时才恢复计时
        countDownTask = CountDownUtils.create(COUNTDOWN_SECONDS, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onTick(long remainingSeconds) {
                // Every tick is routed to onCountDownTick with the total, which derives elapsed
                // time and all UI switches from the remaining count.
                onCountDownTick(remainingSeconds, COUNTDOWN_SECONDS);
            }

            // Nothing happens on finish. The end card switch relies on a tick that reports zero
            // remaining seconds.
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Pauses the countdown if it exists. This is called from player start, pause, buffering and
     * error.
     */
    private void pauseTimer() {
        AdLogger.log("DIYInterstitialFullModelPortrait pause timer");
        if (countDownTask != null) {
            countDownTask.pause();
        }
    }

    /**
     * Resumes the countdown if it exists. This is called on play, buffering end and completion.
     */
    private void resumeTimer() {
        AdLogger.log("DIYInterstitialFullModelPortrait resume timer");
        if (countDownTask != null) {
            countDownTask.resume();
        }
    }

    /**
     * Shows the overlay, turns the whole overlay into a download target and plays the animated
     * hand.
     */
    private void showMask() {
        // The mask may be requested from a countdown tick after the activity is closing, and
        // showing views then would be pointless.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        if (maskContainer != null) {
            maskContainer.setVisibility(View.VISIBLE);
            // A tap anywhere on the overlay counts as an ad click and starts the download.
            maskContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    triggerDownload();
                }
            });
            revealMask();
        }

        // Loads the hand drawable as an animated GIF through Glide. hideMask later replaces it
        // with the static resource.
        if (maskHand != null) {
            Glide.with(maskHand.getContext())
                    .asGif()
                    .load(Integer.valueOf(ResourceUtils.getDrawableId("lg_ic_diy_ad_mask_hand")))
                    .into(maskHand);
        }
    }

    /**
     * Grows the overlay as a circle from the screen center over 500 ms with an accelerating curve.
     * For example, on a 1080x1920 screen the circle is centered at (540, 960) and grows from a 360
     * px radius to 1920 px. Below Lollipop the API is missing, so the overlay simply appears.
     */
    private void revealMask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int width = ScreenUtils.getScreenWidth();
            int height = ScreenUtils.getScreenHeight();
            // The end radius equals the full screen height, which is large enough for the circle
            // to cover the whole screen from its center.
            Animator anim = ViewAnimationUtils.createCircularReveal(maskContainer, width / 2, height / 2, width / 3, height);
            anim.setDuration(500);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Hides the overlay and resets the hand to its plain image.
     */
    private void hideMask() {
        if (maskContainer != null) {
            maskContainer.setVisibility(View.GONE);
        }
        if (maskHand != null) {
            // Setting a plain image resource replaces the GIF drawable that Glide had set in
            // showMask.
            maskHand.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_mask_hand"));
        }
    }

    /**
     * Runs a separate 2-second countdown on the mask, showing "2s" and "1s" style text. When it
     * finishes, it swaps the text for the mask close button, so the final overlay cannot be
     * dismissed at once.
     */
    private void maskCloseCountDown() {
        // This task is started immediately and is not stored, unlike the main countdownTask.
        CountDownUtils.create(2, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onTick(long remainingSeconds) {
                if (maskCountDown != null) {
                    maskCountDown.setText(remainingSeconds + "s");
                }
            }

            @Override
            public void onFinish() {
                if (maskCountDown != null) {
                    maskCountDown.setVisibility(View.GONE);
                }
                if (maskClose != null) {
                    maskClose.setVisibility(View.VISIBLE);
                }
            }
        }).start();
    }

    /**
     * Handles each main countdown tick. It records the remaining time, reveals the close button
     * after 5 elapsed seconds, updates the countdown text or switches to the end card at zero, and
     * then lets updateMask react to the same moment.
     */
    private void onCountDownTick(long remainingSeconds, long totalSeconds) {
        // Stored for the close listener. Once it reaches 0, closing no longer counts as a skip.
        remainingTime = remainingSeconds;
        // Elapsed time must exceed 5. With a 30-second total, the first tick that shows the button
        // is the one with 24 seconds remaining, since 30 - 24 = 6. The visibility check avoids
        // repeating the work on later ticks.
        if (totalSeconds - remainingSeconds > 5) {
            // 计时 5s 之后，可以关闭
            if (closeButton != null && closeButton.getVisibility() != View.VISIBLE) {
                AdLogger.log("DIYInterstitialFullModelPortrait playTime > 5, show close button");
                closeButton.setVisibility(View.VISIBLE);
            }
        }

        // Any positive remaining count just updates the header text. Zero triggers the one-time
        // end card switch below.
        if (remainingSeconds > 0) {
            // 更新倒计时
            if (countDownText != null) {
                countDownText.setText(remainingSeconds + "s");
            }
        } else {
            AdLogger.log("DIYInterstitialFullModelPortrait timer end");
            if (countDownText != null) {
                countDownText.setVisibility(View.GONE);
            }

            // With the countdown text gone, the close button's left margin is set to 0 so it takes
            // the freed spot. This is done only when the params support margins.
            if (closeButton != null) {
                ViewGroup.LayoutParams param = closeButton.getLayoutParams();
                if (param != null && param instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) param).leftMargin = 0;
                    closeButton.setLayoutParams(param);
                }
            }

            // The video is stopped because looping would otherwise keep it playing behind the end
            // card.
            if (videoView != null) {
                videoView.stop();
            }

            // Reports that the end card was shown, once, at the zero tick.
            AdTracker.reportEndcard(adInfo, "finish_window_show");

            if (endCardContainer != null) {
                endCardContainer.setVisibility(View.VISIBLE);
            }
            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
            }
            if (fiveElementsContainer != null) {
                fiveElementsContainer.setVisibility(View.GONE);
            }

            if (videoCover != null) {
                videoCover.setVisibility(View.VISIBLE);
            }
        }

        // Passes remainingSeconds == 0 as the finish flag, so the mask logic sees the same end
        // moment as the end card switch.
        updateMask(remainingSeconds, totalSeconds, remainingSeconds == 0);
    }

    /**
     * Schedules the overlay by elapsed seconds when masks are enabled. It shows at 5 seconds,
     * hides at 8 seconds, and shows again at the end with its own close countdown. For example,
     * with a 30-second total, 25 remaining gives playTime 5 and shows the mask, and 22 remaining
     * gives playTime 8 and hides it.
     */
    private void updateMask(long remainingSeconds, long totalSeconds, boolean finish) {
        // The whole mask flow is skipped for ads without masks. The end card still appears through
        // onCountDownTick.
        if (!adInfo.isMaskEnabled()) {
            return;
        }

        if (maskContainer == null) {
            return;
        }

        // The checks below use exact equality, so each step fires only on the tick whose elapsed
        // value is exactly 5 or 8. The visibility checks stop a repeat show or hide.
        long playTime = totalSeconds - remainingSeconds;
        if (playTime == 5 && maskContainer.getVisibility() == View.GONE) {
            AdLogger.log("DIYInterstitialFullModelPortrait playTime = 5, show mask");
            showMask();
        } else if (playTime == 8 && maskContainer.getVisibility() == View.VISIBLE) {
            // Hides the overlay three seconds after it appeared, returning the view to the video.
            AdLogger.log("DIYInterstitialFullModelPortrait playTime = 8, hide mask");
            hideMask();
        } else if (finish) {
            // This branch is reached only when the tick is neither the 5-second nor the 8-second
            // one. The overlay comes back over the end card and replaces the header countdown with
            // its own.
            AdLogger.log("DIYInterstitialFullModelPortrait timer end, show mask");
            showMask();

            // The header countdown area is hidden so only the mask countdown is shown at the end.
            if (videoCountDownContainer != null) {
                videoCountDownContainer.setVisibility(View.GONE);
            }
            if (maskCountDownContainer != null) {
                maskCountDownContainer.setVisibility(View.VISIBLE);
            }

            // Starts the 2-second wait before the mask close button appears.
            maskCloseCountDown();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Called by the base class lifecycle. Resuming the player triggers onPlay, which restarts the
     * countdown.
     */
    @Override
    public void onResumeVideo() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Pausing the player triggers onPause, which also pauses the countdown, so time away from the
     * screen is not counted.
     */
    @Override
    public void onPauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Reports the close only if the ad was actually shown. It then stops playback and cancels the
     * main countdown so no tick reaches views of a destroyed activity.
     */
    @Override
    public void onDestroy() {
        // If playback never started, no show was reported, so no matching close is reported
        // either.
        if (playStarted) {
            // 上报插屏关闭
            onAdClose();
        }
        if (videoView != null) {
            videoView.stop();
        }
        // Cancelling stops further ticks, so no more UI changes or tracking events come from the
        // main countdown.
        if (countDownTask != null) {
            countDownTask.cancel();
        }
    }

    private void showGamePermission() {
    }

    private void showGamePrivacy() {
    }
}
