/*
 * Runs the portrait reward-video ad screen. onCreate sets the layout, looks up the views, wires
 * the click and player listeners, then fills the views from the AdInfo and starts a muted, looping
 * video. A 30-second countdown is paused and resumed by the player callbacks, so it runs only
 * while playback is moving. Each tick updates remainingTime, the header text and the optional
 * mask. When the tick reaches zero the video stops and the end card appears, and from then on
 * remainingTime decides whether a close tap finishes the activity or offers a retention dialog.
 */
package com.ss.union.game.sdk.ad.diy.reward.ui;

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
import com.ss.union.game.sdk.ad.feedback.FeedbackDialog;
import com.ss.union.game.sdk.ad.diy.show.DiyRewardAd;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.event.AdTracker;
import com.ss.union.game.sdk.ad.diy.retention.DIYRetentionFragment;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdNiceImageView;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdStarView;
import com.ss.union.game.sdk.ad.diy.widget.DIYDownloadButton;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.video.SSVideoView;
import com.ss.union.game.sdk.core.video.player.PlayerListener;

import com.ss.union.game.sdk.common.util.ScreenUtils;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import lib.sdk.base.core.common.android.util.CountDownUtils;
import com.ss.union.game.sdk.common.util.ToastManager;

import java.util.concurrent.TimeUnit;

/**
 * 竖屏激励视频 数据绑定
 */
class DIYRewardVideoModelPortrait extends DIYRewardModel {
    /**
     * This is both the countdown length and the total passed to onTimerTick, so the mask timings
     * at 5 and 8 seconds count from it.
     */
    private static final int TOTAL_TIME_SECONDS = 30; // 竖屏固定30s
    // 视频相关
    private SSVideoView video;
    private ImageView videoCover;
    /**
     * Set on the first onPlay. It limits the show report to one, decides whether a player error
     * counts as a show failure, and decides whether onDestroy reports play end.
     */
    private boolean videoStarted = false;

    // 顶部视图
    private View headerContainer;
    private ImageView muteIcon;
    private TextView feedbackView;
    private View countDownContainer;
    private TextView countDownView;
    private View closeView;

    // 底部信息
    private View bottomContainer;
    private DIYAdNiceImageView icon;
    private TextView name;
    private DIYAdStarView star;
    private TextView score;
    private ImageView hotIcon;
    private TextView hotLabel;
    private DIYDownloadButton downloadButton;

    // 底部五要素
    private View fiveElementsContainer;
    private TextView developerName;
    private TextView versionName;
    private TextView permissionView;
    private TextView privacyView;

    // 倒计时
    private CountDownUtils.CountDownTask countDownTimer;
    /**
     * Seconds left before the reward unlocks, overwritten on each tick. It starts at 30, so a
     * close tap before the first tick goes to the retention dialog rather than finishing the
     * activity.
     */
    private long remainingTime = TOTAL_TIME_SECONDS;

    // EndCard视图
    private View endCardContainer;
    private DIYAdNiceImageView endCardIcon;
    private TextView endCardName;
    private TextView endCardIntro;
    private View endCardHotGame;
    private TextView endCardSource;
    private DIYAdStarView endCardStar;
    private DIYDownloadButton endCardDownload;
    private TextView endCardDeveloper;
    private View endCardVersionContainer;
    private TextView endCardVersion;
    private TextView endCardPermission;
    private TextView endCardPrivacy;

    // 遮罩视图
    private View maskContainer;
    private ImageView maskHand;
    private View maskCountDownContainer;
    private TextView maskCountDown;
    private ImageView maskClose;

    DIYRewardVideoModelPortrait(Activity activity, AdInfo adInfo, DiyRewardAd.RewardAdCallback rewardAdCallback) {
        super(activity, adInfo, rewardAdCallback);
    }

    @Override
    public void onCreate() {
        // The layout must be set before bindViews, because every findView lookup searches it.
        // bindListeners and renderAd then work on the fields bindViews filled.
        activity.setContentView(ResourceUtils.getLayoutId("lg_diy_ad_portrait_activity_reward_portrait"));
        bindViews();
        bindListeners();
        // renderAd creates the countdown task after the player listener is in place. Until then
        // pauseTimer and resumeTimer find a null task and do nothing.
        renderAd();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // 视频视图
        video = (SSVideoView) findView("lg_diy_ad_reward_portrait_video");
        videoCover = (ImageView) findView("lg_diy_ad_reward_portrait_video_cover");

        // 顶部视图
        headerContainer = findView("lg_diy_ad_reward_portrait_header_container");
        // Every later use of these fields is null-checked, so a view absent from the layout is
        // skipped instead of failing.
        muteIcon = (ImageView) findView("lg_diy_ad_reward_portrait_mute_icon");
        feedbackView = (TextView) findView("lg_diy_ad_reward_portrait_feed_back");
        countDownContainer = findView("lg_diy_ad_reward_portrait_video_count_down_container");
        countDownView = (TextView) findView("lg_diy_ad_reward_portrait_count_down");
        closeView = findView("lg_diy_ad_reward_portrait_close");

        // 底部信息
        icon = (DIYAdNiceImageView) findView("lg_diy_ad_reward_portrait_icon");
        name = (TextView) findView("lg_diy_ad_reward_portrait_name");
        bottomContainer = findView("lg_diy_ad_reward_portrait_bottom_container");
        star = (DIYAdStarView) findView("lg_diy_ad_reward_portrait_star");
        score = (TextView) findView("lg_diy_ad_reward_portrait_score");
        hotIcon = (ImageView) findView("lg_diy_ad_reward_portrait_hot_icon");
        hotLabel = (TextView) findView("lg_diy_ad_reward_portrait_hot_label");
        downloadButton = (DIYDownloadButton) findView("lg_diy_ad_reward_portrait_download");

        // 底部五要素
        fiveElementsContainer = findView("lg_diy_ad_reward_portrait_five_elements_container");
        developerName = (TextView) findView("lg_diy_ad_reward_portrait_developer_name");
        versionName = (TextView) findView("lg_diy_ad_reward_portrait_version_name");
        permissionView = (TextView) findView("lg_diy_ad_reward_portrait_permission");
        privacyView = (TextView) findView("lg_diy_ad_reward_portrait_privacy");

        // EndCard
        endCardContainer = findView("lg_diy_ad_reward_portrait_endcard_container");
        endCardIcon = (DIYAdNiceImageView) findView("lg_diy_ad_reward_portrait_endcard_icon");
        endCardName = (TextView) findView("lg_diy_ad_reward_portrait_endcard_name");
        endCardIntro = (TextView) findView("lg_diy_ad_reward_portrait_endcard_intro");
        endCardHotGame = findView("lg_diy_ad_reward_portrait_endcard_hot_game");
        endCardSource = (TextView) findView("lg_diy_ad_reward_portrait_endcard_source");
        endCardStar = (DIYAdStarView) findView("lg_diy_ad_reward_portrait_endcard_star");
        endCardDownload = (DIYDownloadButton) findView("lg_diy_ad_reward_portrait_endcard_download");

        endCardDeveloper = (TextView) findView("lg_diy_ad_reward_portrait_endcard_developer_name");
        endCardVersionContainer = findView("lg_diy_ad_reward_portrait_endcard_version_name_container");
        endCardVersion = (TextView) findView("lg_diy_ad_reward_portrait_endcard_version_name");
        endCardPermission = (TextView) findView("lg_diy_ad_reward_portrait_endcard_permission");
        endCardPrivacy = (TextView) findView("lg_diy_ad_reward_portrait_endcard_privacy");

        // 遮罩
        maskContainer = findView("lg_diy_ad_reward_portrait_mask_container");
        maskHand = (ImageView) findView("lg_diy_ad_reward_portrait_mask_hand");
        maskCountDownContainer = findView("lg_diy_ad_reward_portrait_mask_count_down_container");
        maskCountDown = (TextView) findView("lg_diy_ad_reward_portrait_mask_count_down");
        maskClose = (ImageView) findView("lg_diy_ad_reward_portrait_mask_close");
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // 视频监听
        if (video != null) video.setPlayerListener(new PlayerListener() {
            @Override
            public void onSizeChanged(int videoWidth, int videoHeight) {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onStart() {
                // Starting holds the countdown. It runs again only when onPlay, onCompletion or
                // onBufferingEnd resumes it.
                pauseTimer();
            }

            @Override
            public void onPause() {
                pauseTimer();
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onError(int what, String extra) {
                // Any error pauses the countdown and closes the screen. Only an error before the
                // first onPlay is also reported as a show failure, with the player's code and
                // extra joined into the message.
                pauseTimer();
                if (!videoStarted) showError(AdEventLogger.ERR_DIY_SHOW_FAILED, "video play error_" + what + "_" + extra);
                if (activity != null) activity.finish();
            }

            @Override
            public void onPlay() {
                // Every play resumes the countdown, but the show event is reported only once,
                // guarded by videoStarted.
                resumeTimer();
                if (!videoStarted) {
                    reportShow();
                    videoStarted = true;
                }
            }

            @Override
            public void onCompletion() {
                // Completion resumes the countdown rather than pausing it, so the countdown keeps
                // counting when playback reports it has finished.
                resumeTimer();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onBufferingStart() {
                // Buffering stalls hold the countdown, so the 30 seconds count only time the video
                // is not stalled. onBufferingEnd below resumes it.
                pauseTimer();
            }

            @Override
            public void onBufferingEnd() {
                resumeTimer();
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onInfo(int what, int extra, int bufferLength) {
            }
        });

        // 静音切换
        if (muteIcon != null) muteIcon.setOnClickListener(v -> {
            if (video != null) {
                // The mute state is read from the player on each tap rather than kept in a field.
                // renderAd starts the video muted, so the first tap turns sound on and sets the
                // audio-on icon.
                if (video.isMute()) {
                    AdLogger.log("DIYRewardVideoModelPortrait open volume");
                    video.openVolume();
                    muteIcon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_video_audio_on"));
                } else {
                    AdLogger.log("DIYRewardVideoModelPortrait close volume");
                    video.closeVolume();
                    muteIcon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_video_audio_off"));
                }
            }
        });

        if (feedbackView != null) feedbackView.setOnClickListener(v -> {
            AdLogger.log("DIYRewardVideoModelPortrait start show feedback");
            showFeedback();
        });

        // 关闭按钮
        View.OnClickListener closeListener = v -> {
            // The header close view and the mask close button share this rule. Once the countdown
            // has reached zero, the tap finishes the activity. Before that, with for example 12
            // seconds left, the video is paused and the retention dialog is offered with those 12
            // seconds.
            if (remainingTime <= 0) {
                AdLogger.log("DIYRewardVideoModelPortrait mRemainingTime <=0, close activity");
                if (activity != null) activity.finish();
            } else {
                AdLogger.log("DIYRewardVideoModelPortrait mRemainingTime > 0, show retention dialog");
                // The video is paused before the dialog appears. The dialog's continue and close
                // choices start it again.
                if (video != null) video.pause();
                showRetentionDialog();
            }
        };
        if (closeView != null) closeView.setOnClickListener(closeListener);
        if (maskClose != null) maskClose.setOnClickListener(closeListener);

        // 底部下载按钮
        if (downloadButton != null) downloadButton.setOnClickListener(v -> {
            AdLogger.log("DIYRewardVideoModelPortrait bottom download click");
            // The bottom and end-card buttons report different tracker events but share
            // onDownloadClick.
            AdTracker.reportBottomClick(adInfo, "download_click");
            onDownloadClick();
        });

        // EndCard下载按钮
        if (endCardDownload != null) endCardDownload.setOnClickListener(v -> {
            AdLogger.log("DIYRewardVideoModelPortrait EndCard download click");
            AdTracker.reportEndcard(adInfo, "download_click");
            onDownloadClick();
        });

        // 权限
        View.OnClickListener permissionClickListener = v -> {
            AdLogger.log("DIYRewardVideoModelPortrait start show game permission");
            onPermissionClick();
        };
        // One listener serves both the bottom and the end-card permission links. The privacy links
        // below share a listener in the same way.
        if (permissionView != null) permissionView.setOnClickListener(permissionClickListener);
        if (endCardPermission != null) endCardPermission.setOnClickListener(permissionClickListener);

        // 隐私协议
        View.OnClickListener privacyClickListener = v -> {
            AdLogger.log("DIYRewardVideoModelPortrait start show game privacy");
            onPrivacyClick();
        };
        if (privacyView != null) privacyView.setOnClickListener(privacyClickListener);
        if (endCardPrivacy != null) endCardPrivacy.setOnClickListener(privacyClickListener);
    }

    /**
     * 渲染广告内容
     */
    private void renderAd() {
        // startTimer only creates the task and, unlike startCloseCountDown, never calls start on
        // it. In this file, the resume calls from the player callbacks are what set it running.
        startTimer();

        int borderColor = Color.parseColor("#1a2b2318");
        float borderWidth = ScreenUtils.dp2px(0.1f);
        float roundRadius = ScreenUtils.dp2px(14F);
        // The bottom icon and the end-card icon get the same border colour, 0.1dp border and 14dp
        // corner radius, so the two match.
        if (icon != null) {
            icon.setBorderColor(borderColor);
            icon.setBorderWidth(borderWidth);
            icon.setCornerRadius(roundRadius, true);
            icon.setCircle(false);
        }

        if (endCardIcon != null) {
            endCardIcon.setBorderColor(borderColor);
            endCardIcon.setBorderWidth(borderWidth);
            endCardIcon.setCornerRadius(roundRadius, true);
            endCardIcon.setCircle(false);
        }
        // app-icon
        if (!TextUtils.isEmpty(adInfo.getLogoUrl())) {
            if (icon != null)
                Glide.with(icon.getContext()).load(adInfo.getLogoUrl()).dontAnimate().into(icon);
            if (endCardIcon != null)
                Glide.with(endCardIcon.getContext()).load(adInfo.getLogoUrl()).dontAnimate().into(endCardIcon);
        } else {
            if (icon != null) icon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_wangzhazha"));
            if (endCardIcon != null)
                endCardIcon.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_wangzhazha"));
        }

        // app-name
        if (name != null) {
            name.setText(adInfo.getAppName());
        }
        if (endCardName != null) {
            endCardName.setText(adInfo.getAppName());
        }

        // A positive star score selects the rating layout, with stars and score text, in both the
        // bottom bar and the end card, and hides the hot-game labels. Zero or a negative score
        // selects the reverse.
        int starCount = adInfo.getStarScore();
        if (starCount > 0) {
            AdLogger.log("DIYRewardVideoModelPortrait startCount>0, start show star view");
            // 显示星星评分
            if (star != null) {
                star.setVisibility(View.VISIBLE);
                star.setStarSize(ScreenUtils.dp2px(20F), 0);
                star.setSelectHalfStarCount(starCount);
                star.invalidate();
            }
            if (score != null) {
                score.setVisibility(View.VISIBLE);
                score.setText(adInfo.getScore());
            }

            // 隐藏火标签
            if (hotIcon != null) {
                hotIcon.setVisibility(View.GONE);
            }
            if (hotLabel != null) {
                hotLabel.setVisibility(View.GONE);
            }

            if (endCardStar != null) {
                endCardStar.setVisibility(View.VISIBLE);
                endCardStar.setStarSize(ScreenUtils.dp2px(20F), 0);
                endCardStar.setSelectHalfStarCount(starCount);
                endCardStar.invalidate();
            }
            if (endCardSource != null) {
                endCardSource.setVisibility(View.VISIBLE);
                endCardSource.setText(adInfo.getScore());
            }
            if (endCardHotGame != null) {
                endCardHotGame.setVisibility(View.GONE);
            }


            // With a rating shown, the end-card download button gets a 24dp top margin. The margin
            // is applied only when the button's layout params support margins; otherwise the
            // layout's own spacing stays.
            int endCardDownloadMarginTop = ScreenUtils.dp2px(24F);
            if (endCardDownload != null) {
                ViewGroup.LayoutParams layoutParams = endCardDownload.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = endCardDownloadMarginTop;
                    endCardDownload.setLayoutParams(layoutParams);
                }
            }
        } else {
            AdLogger.log("DIYRewardVideoModelPortrait startCount<=0, start show hot game");
            // 隐藏星星评分
            if (star != null) {
                star.setVisibility(View.GONE);
            }
            if (score != null) {
                score.setVisibility(View.GONE);
            }

            // 显示火标签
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

            // Without a rating, the end-card download button gets a larger 60dp top margin, under
            // the same margin-params check as the rating case.
            int endCardDownloadMarginTop = ScreenUtils.dp2px(60F);
            if (endCardDownload != null) {
                ViewGroup.LayoutParams layoutParams = endCardDownload.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = endCardDownloadMarginTop;
                    endCardDownload.setLayoutParams(layoutParams);
                }
            }
        }

        // 底部五要素展示逻辑：开发者、版本号、应用权限、隐私协议
        if (TextUtils.isEmpty(adInfo.getDeveloperName())) {
            // An empty developer name hides the whole bottom five-elements row and the end-card
            // developer and version lines. The version name itself is never checked, so a
            // developer with no version still shows the version prefix followed by whatever
            // getVersionName returns.
            AdLogger.log("DIYRewardVideoModelPortrait hide five element");
            // 隐藏五要素
            if (fiveElementsContainer != null) fiveElementsContainer.setVisibility(View.GONE);
            if (endCardDeveloper != null) endCardDeveloper.setVisibility(View.GONE);
            if (endCardVersionContainer != null) endCardVersionContainer.setVisibility(View.GONE);
        } else {
            AdLogger.log("DIYRewardVideoModelPortrait show five element");
            // The bottom bar and the end card get identical prefixed text; for example, developer
            // "Foo" becomes "开发者：Foo".
            String developer = "开发者：" + adInfo.getDeveloperName();
            if (developerName != null) developerName.setText(developer);
            if (endCardDeveloper != null) endCardDeveloper.setText(developer);

            String version = "版本号：" + adInfo.getVersionName();
            if (versionName != null) versionName.setText(version);
            if (endCardVersion != null) endCardVersion.setText(version);
        }

        if (endCardIntro != null) {
            endCardIntro.setText(adInfo.getDescription());
        }

        // Both download buttons share one background colour, a 50dp corner radius and a progress
        // colour. bindAd then ties each button to the same activity and ad.
        int downloadButtonBtnBgColor = Color.parseColor("#082b2318");
        int downloadButtonBtnRadius = ScreenUtils.dp2px(50F);
        int progressColor = Color.parseColor("#1579FF");

        if (downloadButton != null) {
            downloadButton.setBackgroundColor(downloadButtonBtnBgColor);
            downloadButton.setCornerRadius(downloadButtonBtnRadius);
            downloadButton.setProgressColor(progressColor);
            downloadButton.bindAd(activity, adInfo);
        }

        if (endCardDownload != null) {
            endCardDownload.setBackgroundColor(downloadButtonBtnBgColor);
            endCardDownload.setCornerRadius(downloadButtonBtnRadius);
            endCardDownload.setProgressColor(progressColor);
            endCardDownload.bindAd(activity, adInfo);
        }

        // 视频封面PosterUrl
        if (videoCover != null && !TextUtils.isEmpty(adInfo.getImageUrl())) {
            Glide.with(videoCover.getContext()).load(adInfo.getImageUrl()).dontAnimate().into(videoCover);
        }

        if (video != null) {
            // The player is stopped before the new path is set, then muted and looped. Because the
            // video loops, the video's length does not end the session; only the countdown decides
            // when the reward unlocks.
            video.stop();
            video.closeVolume();
            video.setLoopingPlay(true);
            video.setVideoPath(adInfo.getVideoUrl());
            video.start();
        }
    }

    private void showFeedback() {
        // The popup is anchored to the feedback view and offers the ad's feedback reasons. The
        // view stays disabled while the popup is shown, so a second popup cannot be opened on top.
        FeedbackDialog.showFeedbackPopup(activity, feedbackView, adInfo.getFeedbackReasons(), new FeedbackDialog.FeedbackListener() {
            @Override
            public void onShown() {
                AdLogger.log("DIYRewardVideoModelPortrait feedback show success");
                AdTracker.reportFeedback(adInfo, "feedback_click_show");
                if (feedbackView != null) feedbackView.setEnabled(false);
            }

            @Override
            public void onDismiss() {
                AdLogger.log("DIYRewardVideoModelPortrait feedback close");
                AdTracker.reportFeedback(adInfo, "feedback_click_close");
                if (feedbackView != null) {
                    // Re-enabling waits 100 ms after dismissal instead of happening at once, and
                    // the field is checked again inside the delayed task.
                    feedbackView.postDelayed(() -> {
                        if (feedbackView != null) feedbackView.setEnabled(true);
                    }, 100);
                }
            }

            @Override
            public void onSelect(String content) {
                AdLogger.log("DIYRewardVideoModelPortrait feedback item click " + content);
                AdTracker.reportFeedback(adInfo, content);
                ToastManager.getInstance().show("感谢你的反馈！\n我们将为你带来更优质的广告体验");
                // A chosen reason is sent both to the tracker and to the base-class report, after
                // a thank-you toast.
                reportFeedback(content);
            }
        });
    }

    private void showRetentionDialog() {
        // The dialog receives the current remainingTime, the seconds still missing before the
        // reward unlocks.
        DIYRetentionFragment.showRetention(remainingTime, new DIYRetentionFragment.RetentionListener() {
            @Override
            public void onShow() {
                AdLogger.log("DIYRewardVideoModelPortrait retention show success");
                AdTracker.reportRetainPopup(adInfo, "show");
            }

            @Override
            public void onContinueClick() {
                AdLogger.log("DIYRewardVideoModelPortrait retention continue click");
                AdTracker.reportRetainPopup(adInfo, "continue_display_click");
                // Continue and close both just restart playback. Only give-up leaves the screen.
                if (video != null) video.start();
            }

            @Override
            public void onCloseClick() {
                AdLogger.log("DIYRewardVideoModelPortrait retention close click");
                AdTracker.reportRetainPopup(adInfo, "close_click");
                if (video != null) video.start();
            }

            @Override
            public void onGiveUpClick() {
                AdLogger.log("DIYRewardVideoModelPortrait retention give up click");
                AdTracker.reportRetainPopup(adInfo, "give_up_click");
                // Give-up is reported before finish. Finishing leads to onDestroy, which stops the
                // video and cancels the countdown.
                reportGiveUp();
                if (activity != null) activity.finish();
            }
        });
    }

    // 点击权限
    private void onPermissionClick() {
    }

    // 点击隐私协议
    private void onPrivacyClick() {
    }

    private void onDownloadClick() {
        // Every download entry point, including the end-card button and a tap on the mask, reports
        // the click and then starts the download through the bottom button. renderAd bound that
        // button to the same ad.
        reportDownload();
        if (downloadButton != null) downloadButton.startDownload();
    }


    private void startTimer() {
        // Counts 30 seconds in one-second steps and passes each remaining value, together with the
        // total, to onTimerTick. onFinish is empty, so the end-of-countdown work depends on onTick
        // delivering zero.
        countDownTimer = CountDownUtils.create(TOTAL_TIME_SECONDS, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onTick(long remainingSeconds) {
                onTimerTick(remainingSeconds, TOTAL_TIME_SECONDS);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void pauseTimer() {
        AdLogger.log("DIYRewardVideoModelPortrait pause timer");
        // Both pause and resume are null-safe, so player callbacks that arrive before renderAd
        // creates the task are ignored.
        if (countDownTimer != null) countDownTimer.pause();
    }

    private void resumeTimer() {
        AdLogger.log("DIYRewardVideoModelPortrait resume timer");
        if (countDownTimer != null) countDownTimer.resume();
    }

    // 展示遮罩层
    private void showMask() {
        // The activity check stops a tick that arrives while the screen is closing from showing
        // the mask or starting a Glide load on that activity.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        if (maskContainer != null) {
            maskContainer.setVisibility(View.VISIBLE);
            // While the mask is shown, a tap anywhere on it counts as a download click.
            maskContainer.setOnClickListener(v -> onDownloadClick());
            playMaskRevealAnimation();
        }
        if (maskHand != null) {
            // The hand is loaded as an animated GIF each time the mask appears. hideMask replaces
            // it with the plain drawable resource.
            Glide.with(maskHand.getContext()).asGif().load(ResourceUtils.getDrawableId("lg_ic_diy_ad_mask_hand")).into(maskHand);
        }
    }

    private void playMaskRevealAnimation() {
        // On Lollipop and later the mask grows as a circle from the screen centre; on earlier
        // versions it simply appears. For a 1080x2340 screen, the circle is centred at (540, 1170)
        // and grows from radius 360 to radius 2340 over 500 ms, accelerating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            Animator animator = ViewAnimationUtils.createCircularReveal(
                    maskContainer, screenWidth / 2, screenHeight / 2, screenWidth / 3, screenHeight);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
    }

    private void hideMask() {
        if (maskContainer != null) maskContainer.setVisibility(View.GONE);
        if (maskHand != null) maskHand.setImageResource(ResourceUtils.getDrawableId("lg_ic_diy_ad_mask_hand"));
    }

    // 遮罩层关闭按钮倒计时：2s
    private void startCloseCountDown() {
        // A separate two-second countdown, started at once, writes each remaining second into the
        // mask text, such as "2s". When it finishes it hides that text and shows the mask close
        // button. By then remainingTime is zero, so that button finishes the activity.
        CountDownUtils.create(2, 1, TimeUnit.SECONDS, new CountDownUtils.CountDownListener() {
            @Override
            public void onTick(long remainingSeconds) {
                if (maskCountDown != null)
                    maskCountDown.setText(remainingSeconds + "s");
            }

            @Override
            public void onFinish() {
                if (maskCountDown != null) maskCountDown.setVisibility(View.GONE);
                if (maskClose != null) maskClose.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    /**
     * 处理定时器tick回调
     *
     * @param remainingSeconds    剩余时间（秒）
     * @param totalTime           总时间（秒）
     */
    private void onTimerTick(long remainingSeconds, long totalTime) {
        // The tick value is in seconds, not milliseconds. TOTAL_TIME_SECONDS is
        // passed as the total, and the close check, the retention dialog and the countdown text
        // all read it as seconds.
        remainingTime = remainingSeconds;

        // 更新倒计时文本
        if (remainingSeconds > 0) {
            // Above zero, the header shows the seconds left; for example, 17 gives "17s后可解锁奖励".
            if (countDownView != null)
                countDownView.setText(remainingSeconds + "s后可解锁奖励");
        } else {
            // Zero or below switches to the end state. The video stops, the end-card show is
            // reported to both the base class and the tracker, the end card and the poster appear,
            // and the bottom bar and five-elements row are hidden.
            AdLogger.log("DIYRewardVideoModelPortrait timer end");
            if (countDownView != null) countDownView.setText("领取成功");
            if (video != null) video.stop();
            reportEndCardShow();
            AdTracker.reportEndcard(adInfo, "finish_window_show");
            // 显示EndCard
            if (endCardContainer != null) endCardContainer.setVisibility(View.VISIBLE);

            // 隐藏底部视图
            if (bottomContainer != null) bottomContainer.setVisibility(View.GONE);

            // 隐藏五要素
            if (fiveElementsContainer != null) fiveElementsContainer.setVisibility(View.GONE);

            // 显示视频封面
            if (videoCover != null) videoCover.setVisibility(View.VISIBLE);
        }

        // The mask is updated on every tick. isTimeFinished is true only for exactly zero, while
        // the end-state branch above also runs for negative values.
        updateMask(remainingSeconds, totalTime, remainingSeconds == 0);
    }

    /**
     * 更新遮罩层状态
     *
     * @param remainingSeconds    剩余时间（秒）
     * @param totalTime           总时间（秒）
     * @param isTimeFinished      计时器是否结束
     */
    private void updateMask(long remainingSeconds, long totalTime, boolean isTimeFinished) {
        // Nothing happens unless the ad enables the mask and the mask view exists.
        if (!adInfo.isMaskEnabled() || maskContainer == null) return;

        // playTime counts up from the countdown; for example, a total of 30 with 25 remaining
        // gives 5 seconds played. The visibility checks make the 5-second show and the 8-second
        // hide happen once each. On the final tick playTime is 30, so neither matches and the
        // finish branch runs: it shows the mask again, hides the header countdown and starts the
        // two-second close countdown.
        long playTime = totalTime - remainingSeconds;

        // 播放到5s时展示遮罩层，8s时隐藏，倒计时结束时再次展示并开始关闭按钮倒计时
        if (playTime == 5 && maskContainer.getVisibility() == View.GONE) {
            AdLogger.log("DIYRewardVideoModelPortrait playTime = 5, show mask");
            showMask();
        } else if (playTime == 8 && maskContainer.getVisibility() == View.VISIBLE) {
            AdLogger.log("DIYRewardVideoModelPortrait playTime = 8, hide mask");
            hideMask();
        } else if (isTimeFinished) {
            AdLogger.log("DIYRewardVideoModelPortrait timer end, show mask");
            showMask();
            // 隐藏视频倒计时
            if (countDownContainer != null) countDownContainer.setVisibility(View.GONE);
            // 遮罩层展示，关闭按钮倒计时2s
            if (maskCountDownContainer != null) maskCountDownContainer.setVisibility(View.VISIBLE);
            startCloseCountDown();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // The player follows the activity: it resumes in onResume and pauses in onPause. The
        // countdown moves with it whenever the player reports the change through its listener.
        if (video != null) video.resume();
    }

    @Override
    public void onPause() {
        if (video != null) video.pause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Play end is reported only if the video ever played. Then the player is stopped and the
        // main countdown is cancelled, so no further main tick reaches the closed screen.
        if (videoStarted) reportPlayEnd();
        if (video != null) video.stop();
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
