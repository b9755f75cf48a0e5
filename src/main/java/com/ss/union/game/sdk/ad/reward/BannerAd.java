/*
 * Loads a banner ad through the mediation service at the width and height configured for its key,
 * keeps it, and later shows it either inside a caller-supplied ViewGroup or at a position within
 * an activity. doLoad must store an ad before show can do anything. show installs an interaction
 * callback that reports each event through AdEventLogger, forwards it to the caller's
 * AdCallbackExt and marks the key showing or closed in AdLifecycleTracker. The bannerAd field is
 * shared by isReady, show and remove. remove clears that field and runs the stored callback's
 * close path, so closing by code and closing from the ad share one once-only report.
 */
package com.ss.union.game.sdk.ad.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.tracker.AdLifecycleTracker;
import com.ss.union.game.sdk.ad.callback.AdCallbackExt;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.util.AdLog;
import com.ss.union.game.sdk.ad.util.SizeResetUtils;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

public class BannerAd extends BannerAdBase {
    /**
     * Set only by a successful load and cleared by remove; while it is null, show fails with
     * -99997 and isReady is false.
     */
    private LGMediationAdBannerAd bannerAd;
    /**
     * Kept after show so that remove can drive the same close handling that a close coming from
     * the ad itself would trigger.
     */
    private LGMediationAdBannerAd.InteractionCallback interactionCallback;

    public BannerAd(String adKey) {
        super(adKey);
    }

    // Returns the activity's content view, or null when it is not available
    private ViewGroup findContentView(LGOptMediationAdRequestBanner request) {
        // Checks activity, window and decor view in turn so that a missing link yields null rather
        // than a NullPointerException.
        if (request.activity != null && request.activity.getWindow() != null && request.activity.getWindow().getDecorView() != null) {
            return (ViewGroup) request.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     * The expected image size goes through the same SizeResetUtils conversion that show uses for
     * centring, so the requested size and the placement maths agree.
     */
    private LGMediationAdNativeBannerAdDTO createBannerDto(String adKey, Activity activity, int ritBannerWidth, int ritBannerHeight) {
        LGMediationAdNativeBannerAdDTO adBannerAdDTO = new LGMediationAdNativeBannerAdDTO();
        adBannerAdDTO.context = activity;
        adBannerAdDTO.codeID = adKey;
        adBannerAdDTO.isPopDownLoadWindow = true;
        adBannerAdDTO.allowShowCloseBtn = true;
        int resetWidth = SizeResetUtils.resetWidth(ritBannerWidth);
        int realHeight = SizeResetUtils.resetHeight(ritBannerWidth, ritBannerHeight);
        adBannerAdDTO.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(resetWidth, realHeight);
        return adBannerAdDTO;
    }


    @Override
    protected void doLoad(String adKey, Activity activity, LoadCallback callback) {
        AdLog.log(adKey, "LGOptBannerAd start load ad");
        int ritBannerWidth = LGOptAdConfigManager.getInstance().getRitBannerWidth(adKey);
        int ritBannerHeight = LGOptAdConfigManager.getInstance().getRitBannerHeight(adKey);
        // A zero or negative configured size fails at once with -99988 and returns before
        // onLoadStart, so the caller gets onLoadFailed without a preceding start.
        if (ritBannerWidth <= 0 || ritBannerHeight <= 0) {
            if (callback != null) {
                callback.onLoadFailed(-99988, "banner ad width or height is error");
            }
            return;
        }
        LGMediationAdNativeBannerAdDTO adNativeBannerAdDTO = createBannerDto(adKey, activity, ritBannerWidth, ritBannerHeight);
        if (callback != null) {
            callback.onLoadStart();
        }
        LGMediationAdServiceImpl.getInstance().loadBannerAd(activity, adNativeBannerAdDTO, new LGMediationAdService.MediationBannerAdListener() {
            @Override
            public void onBannerAdLoad(LGMediationAdBannerAd ad) {
                AdEventLogger.reportLoadSuccess(adKey, getAdType());
                AdLog.log(adKey, "LGOptBannerAd onBannerAdLoad");
                // Stored before onLoadSuccess so that a caller reacting to success already sees
                // isReady and can show.
                bannerAd = ad;
                if (callback != null) {
                    callback.onLoadSuccess(false);
                }
            }

            @Override
            public void onError(int code, String message) {
                AdEventLogger.reportAdLoadFailure(adKey, getAdType(), "" + code, message);
                AdLog.log(adKey, "LGOptBannerAd load ad failure code = " + code + " msg = " + message);
                if (callback != null) {
                    callback.onLoadFailed(code, message);
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Ready needs both a stored ad and the ad's own readiness.
        return bannerAd == null ? false : bannerAd.isReady();
    }

    @Override
    public void remove() {
        if (bannerAd != null) {
            AdLog.log(getAdKey(), "LGOptBannerAd remove success");
            bannerAd.remove();
            // With the field cleared, a second remove only logs a failure and does not close
            // again.
            bannerAd = null;
            if (interactionCallback != null) {
                // The stored callback's closed flag makes this report the close only once, even if
                // the ad later sends its own onAdClosed.
                interactionCallback.onAdClosed();
            }
        } else {
            AdLog.log(getAdKey(), "LGOptBannerAd remove failure, mAd is null");
        }

    }

    @Override
    protected void doShow(String adKey, LGOptMediationAdRequestBanner requestBanner, AdCallbackExt callback) {
        if (bannerAd != null) {
            AdLog.log(adKey, "LGOptBannerAd start show ad");
            // A new callback per show, so the closed and successNotified flags start fresh for
            // every show.
            interactionCallback = new LGMediationAdBannerAd.InteractionCallback() {
                private boolean closed = false;
                private boolean successNotified = false;

                // Ensures onShowSuccess runs at most once per show, whichever of failure or close
                // comes first.
                private void notifySuccessOnce() {
                    if (successNotified) return;
                    successNotified = true;
                    BannerAd.this.onShowSuccess(requestBanner);
                }

                @Override
                public void onAdShow() {
                    AdEventLogger.reportShowSuccess(adKey, getAdType());
                    AdLog.log(adKey, "LGOptBannerAd onAdShow");
                    BannerAd.this.markShown();
                    if (callback != null) {
                        callback.onShow();
                    }
                }

                @Override
                public void onAdShowFail(int code, String msg) {
                    AdLog.log(adKey, "LGOptBannerAd onAdShowFail code = " + code + " msg = " + msg);
                    AdEventLogger.reportShowFailure(adKey, getAdType(), "" + code, msg);
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                    // Runs even after a failed show; a later close then skips this step because
                    // the flag is already set.
                    notifySuccessOnce();
                }


                @Override
                public void onAdClicked() {
                    AdEventLogger.reportClick(adKey, getAdType());
                    AdLog.log(adKey, "LGOptBannerAd onAdClicked");
                    if (callback != null) {
                        callback.onClick();
                    }
                }

                @Override
                public void onAdClosed() {
                    // Guards against a double close, since remove calls this method directly and
                    // the ad may call it as well.
                    if (!closed) {
                        closed = true;
                        AdEventLogger.reportClose(adKey, getAdType());
                        AdLog.log(adKey, "LGOptBannerAd onAdClosed");
                        if (callback != null) {
                            callback.onClose();
                        }
                        notifySuccessOnce();
                        AdLifecycleTracker.trackClose(adKey);
                    }
                }

                @Override
                public void onAdOpened() {
                    AdLog.log(adKey, "LGOptBannerAd onAdOpened");
                    if (callback != null) {
                        callback.onSkip();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    AdLog.log(adKey, "LGOptBannerAd onAdLeftApplication");
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            };
            bannerAd.setInteractionCallback(interactionCallback);
            // Placement order: an explicit parent ViewGroup wins, location 1 centres at the top,
            // location 2 centres at the bottom, and anything else falls back to the request's raw
            // x and y. Locations 1 and 2 also fall back to x and y when no content view is found.
            if (requestBanner.mBannerParent != null) {
                AdLog.log(adKey, "LGOptBannerAd show ad, by ViewGroup");
                bannerAd.show(requestBanner.mBannerParent);
            } else if (requestBanner.location == 1 &&
                    findContentView(requestBanner) != null) {
                ViewGroup contentViews = findContentView(requestBanner);
                int ritBannerWidth = LGOptAdConfigManager.getInstance().getRitBannerWidth(adKey);
                int resetWidth = SizeResetUtils.resetWidth(ritBannerWidth);
                // Centres horizontally; for a content width of 1080 and a reset width of 600, x =
                // (1080 - 600) / 2 = 240. A banner wider than the content gives a negative x.
                int x = (contentViews.getMeasuredWidth() - resetWidth) / 2;
                int y = 0;
                AdLog.log(adKey, "LGOptBannerAd show ad, top Activity, x= " + x + " y = " + y);
                bannerAd.show(requestBanner.activity, x, y);
            } else if (requestBanner.location == 2 &&
                    findContentView(requestBanner) != null) {
                ViewGroup contentViews = findContentView(requestBanner);
                int ritBannerWidth = LGOptAdConfigManager.getInstance().getRitBannerWidth(adKey);
                int ritBannerHeight = LGOptAdConfigManager.getInstance().getRitBannerHeight(adKey);
                int resetWidth = SizeResetUtils.resetWidth(ritBannerWidth);
                int reSetHeight = SizeResetUtils.resetHeight(ritBannerWidth, ritBannerHeight);
                int x = (contentViews.getMeasuredWidth() - resetWidth) / 2;
                // Places the banner flush with the bottom; for a content height of 1920 and a
                // reset height of 100, y = 1820. Before the content view has been measured its
                // sizes are 0, which makes x and y negative.
                int y = contentViews.getMeasuredHeight() - reSetHeight;
                AdLog.log(adKey, "LGOptBannerAd show ad, bottom Activity, x= " + x + " y = " + y);
                bannerAd.show(requestBanner.activity, x, y);
            } else {
                AdLog.log(adKey, "LGOptBannerAd show ad, by Activity");
                bannerAd.show(requestBanner.activity, requestBanner.x, requestBanner.y);
            }
            // Marked showing right after the show call in every branch, before any show or fail
            // event arrives through the callback.
            AdLifecycleTracker.trackShow(adKey);
        } else {
            AdLog.log(adKey, "LGOptBannerAd show ad failure, mAd is null");
            if (callback != null) {
                callback.onError(-99997, "mAd is null");
            }
        }
    }

}
