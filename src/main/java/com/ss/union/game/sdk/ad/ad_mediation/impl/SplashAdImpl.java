/*
 * Shows a mediation splash ad in its own full-screen window over an activity, and relays the SDK's
 * show, fail, skip, click and dismiss events. The relays reach the registered InteractionCallback
 * through AdThreadHelper posts, and each event is also reported to AdEventLogger under the code ID
 * and the "splash" type. Register the callback before calling showSplashAd so that no event is
 * missed. The window goes away through dismissAd, which the destroyed latch guards so that window
 * removal and onAdDismiss happen at most once per instance. destroy() also releases the SDK ad
 * before dismissing.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

public class SplashAdImpl implements LGMediationAdSplashAd {

    /**
     * Set only by showSplashAd, just before containerView is created, so whenever containerView is
     * non-null dismissAd can reach this activity's WindowManager.
     */
    private Activity activity;
    public static final String TAG = "LGMediationAdSplashAdImpl";
    /**
     * One-way latch set by the first dismissAd; it is never reset, so later dismiss or destroy
     * calls skip window removal and the onAdDismiss callback.
     */
    private boolean destroyed = false;

    @Nullable
    private GMSplashAd splashAd;
    @Nullable
    private InteractionCallback interactionCallback;
    @Nullable
    private FrameLayout containerView;
    /**
     * When null, every event report uses an empty code ID instead.
     */
    @Nullable
    private final LGMediationAdSplashAdDTO adDto;

    public SplashAdImpl(@Nullable GMSplashAd splashAd, @Nullable LGMediationAdSplashAdDTO adDto) {
        this.splashAd = splashAd;
        this.adDto = adDto;
    }

    /**
     * Removes the ad views and the overlay window, then tells the callback. Any exception from
     * removeView is swallowed, so onAdDismiss still fires even if the window was never added.
     */
    private void dismissAd() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        try {
            if (containerView != null) {
                containerView.removeAllViews();
                activity.getWindowManager().removeView(containerView);
            }
        } catch (Throwable ignored) {
        }
        if (interactionCallback != null) {
            interactionCallback.onAdDismiss();
        }
    }

    @Override
    public void destroy() {
        try {
            if (splashAd != null) {
                splashAd.destroy();
            }
        } catch (Throwable ignored) {
        }
        // Runs even when splashAd.destroy() throws, so the overlay window is still removed and the
        // dismiss callback still fires.
        dismissAd();
    }

    @Override
    public String getPreEcpm() {
        // With no SDK ad this returns an empty string rather than null.
        return splashAd == null ? "" : splashAd.getPreEcpm();
    }

    @Override
    public void setInteractionCallback(@Nullable InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    /**
     * A null activity only logs; without an ad, the callback hears a show failure. Called off the
     * main thread, the method reposts itself to the UI thread, where window and view calls are
     * made. containerView is never cleared, so each instance can show at most once and later calls
     * return early.
     */
    @Override
    public void showSplashAd(@Nullable final Activity activity) {
        if (activity == null) {
            AdLogger.log("showSplashVideoAd() activity = null");
            return;
        }
        // Looper identity tells the main thread apart from the others; the repost re-enters this
        // method, so every check below runs again on the UI thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            AdThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    showSplashAd(activity);
                }
            });
            return;
        }
        AdLogger.log("showSplashVideoAd() start");
        if (splashAd == null) {
            AdLogger.log("showSplashVideoAd() splashAd = null");
            if (interactionCallback != null) {
                // Uses -1 as the code and runs synchronously, because here the SDK never got a
                // chance to report anything.
                interactionCallback.onAdShowFail(-1, "splash ad is null");
            }
            return;
        }
        if (containerView != null) {
            AdLogger.log("showSplashVideoAd() mContainerView != null");
            return;
        }
        this.activity = activity;
        // The listener is attached before the window is added and before showAd, so events from
        // the first frame onward are relayed.
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                AdLogger.log("showSplashVideoAd() onAdShow");
                AdThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the posted task runs, not when the event
                        // arrives, so the current registration wins.
                        if (interactionCallback != null) {
                            interactionCallback.onAdShow();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
                AdEventLogger.reportShowSuccess(adDto != null ? adDto.codeID : "", "splash");
            }

            @Override
            public void onAdShowFail(@NonNull final AdError adError) {
                AdLogger.log("showSplashVideoAd() onAdShowFail code = " + adError.code + "---message = " + adError.message);
                AdThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdShowFail(adError.code, adError.message);
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
                AdEventLogger.reportShowFailure(adDto != null ? adDto.codeID : "", "splash", String.valueOf(adError.code), adError.message);
            }

            @Override
            public void onAdSkip() {
                AdLogger.log("showSplashVideoAd() onAdSkip");
                // After onAdSkip, destroy() releases the SDK ad and calls dismissAd, which fires
                // onAdDismiss. A later SDK onAdDismiss then finds destroyed set and only reports
                // the close.
                AdThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdSkip();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                        destroy();
                    }
                });
                AdEventLogger.reportSkip(adDto != null ? adDto.codeID : "", "splash");
            }

            @Override
            public void onAdDismiss() {
                AdLogger.log("showSplashVideoAd() onAdDismiss");
                AdThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismiss only removes the window. Releasing the SDK ad on this path is
                        // left to an explicit destroy().
                        dismissAd();
                    }
                });
                AdEventLogger.reportClose(adDto != null ? adDto.codeID : "", "splash");
            }

            @Override
            public void onAdClicked() {
                AdLogger.log("showSplashVideoAd() onAdClicked");
                AdThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdClicked();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
                AdEventLogger.reportClick(adDto != null ? adDto.codeID : "", "splash");
            }
        });
        // containerView is assigned before addView. Even if addView fails, it stays non-null, so
        // any later showSplashAd call returns at the early check.
        containerView = new FrameLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(layoutParams);

        // The window is an application-type window attached through the activity's WindowManager.
        // It is translucent and fills the screen, and FLAG_FULLSCREEN hides the status bar while
        // the splash is up.
        WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.format = PixelFormat.TRANSLUCENT;
        windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        try {
            activity.getWindowManager().addView(containerView, windowLayoutParams);
            // Posting through the container defers showAd to a later pass of the UI message queue,
            // after addView has been handled, so the SDK renders into a container already in the
            // window.
            containerView.post(new Runnable() {
                @Override
                public void run() {
                    splashAd.showAd(containerView);
                }
            });
            AdLogger.log("showSplashVideoAd() addView success");
        } catch (Throwable e) {
            AdLogger.log("showSplashVideoAd() addView error " + e.getMessage());
            // An addView failure is surfaced as a dismiss, not as a show failure, and it latches
            // destroyed.
            dismissAd();
        }
    }
}
