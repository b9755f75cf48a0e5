/*
 * Banner case of the show flow: the normal ad is the AdManager banner for the request's ritId, and
 * the fallback is the banner for one globally configured fallback rit. The shown banner, mediated
 * or DIY, is tracked from its show callback until close or error, so that release can remove it.
 * The listener must be an AdCallbackExt and the request an LGOptMediationAdRequestBanner, or the
 * casts in the overrides throw ClassCastException.
 */
package com.ss.union.game.sdk.ad.show;

import com.ss.union.game.sdk.ad.diy.bannerload.DiyAdManager;
import com.ss.union.game.sdk.ad.diy.bannerload.AbsBannerAdShow;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.diy.model.BannerAdRequest;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBase;
import com.ss.union.game.sdk.ad.reward.AdBase;
import com.ss.union.game.sdk.ad.reward.BannerAd;
import com.ss.union.game.sdk.ad.callback.AdCallback;
import com.ss.union.game.sdk.ad.callback.AdCallbackExt;
import com.ss.union.game.sdk.ad.preload.AdManager;
import com.ss.union.game.sdk.ad.util.AdLog;
import com.ss.union.game.sdk.ad.util.SizeResetUtils;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

/**
 * Extends the raw AdShowBase, so the overrides take the erased AdBase, AdCallback and request
 * types and cast them to the banner types.
 */
public class BannerAdShow extends AdShowBase {

    /**
     * Set when the mediated banner reports onShow and cleared on onClose or onError; release
     * removes it.
     */
    private BannerAd showingAd;
    /**
     * Set when the DIY banner reports success and cleared on failure or close; release releases
     * it.
     */
    private AbsBannerAdShow diyAd;

    public BannerAdShow(LGOptMediationAdRequestBanner request) {
        super(request);
    }

    @Override
    protected void showAd(AdBase ad, AdCallback listener) {
        showNormalAd((BannerAd) ad, (AdCallbackExt) listener);
    }

    @Override
    protected void loadDiyAd(LGOptMediationAdRequestBase request, AdCallback listener) {
        loadDiyAd((LGOptMediationAdRequestBanner) request, (AdCallbackExt) listener);
    }

    @Override
    protected AdBase getFallbackAd() {
        return fetchFallbackAd();
    }

    @Override
    protected AdBase getNormalAd() {
        return fetchNormalAd();
    }

    protected BannerAd fetchNormalAd() {
        BannerAd ad = AdManager.getInstance().getBannerAd(request.ritId);
        AdLog.log(request.ritId, "LGOptAdShowBanner get normal banner ad, " + ad);
        return ad;
    }

    protected void showNormalAd(final BannerAd ad, final AdCallbackExt callback) {

        // The ad is non-null here, because the base class calls showAd only with a ready cached ad
        // or with the ad of a successful load item.
        AdLog.log(request.ritId,"LGOptAdShowReward start show ad, rit = " + ad.getAdKey());
        // The caller's callback is wrapped so that showingAd follows the banner's lifecycle before
        // each event is forwarded.
        ad.showAd((LGOptMediationAdRequestBanner) request, new AdCallbackExt() {
            @Override
            public void onSkip() {
                if (callback != null) {
                    callback.onSkip();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onShow() {
                // Recorded only on onShow, so a release call made before this point has no
                // mediated banner to remove.
                showingAd = ad;
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onClick() {
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onClose() {
                showingAd = null;
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onError(int code, String msg) {
                showingAd = null;
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    protected void loadDiyAd(final LGOptMediationAdRequestBanner request, final AdCallbackExt callback) {


        // Width and height are configured per rit. If either is zero or negative, the DIY banner
        // is not requested and the caller gets error -99988.
        int bannerWidth = LGOptAdConfigManager.getInstance().getRitBannerWidth(request.ritId);

        int bannerHeight = LGOptAdConfigManager.getInstance().getRitBannerHeight(request.ritId);
        if (bannerWidth <= 0 || bannerHeight <= 0) {
            if (callback != null) {
                callback.onError(-99988, "banner ad width or height is error");
            }
            return;
        }


        // The height is computed from both the configured width and the configured height, not
        // from the height alone.
        int w = SizeResetUtils.resetWidth(bannerWidth);
        int h = SizeResetUtils.resetHeight(bannerWidth, bannerHeight);

        // The listener parameters named request shadow the outer request; inside them, request
        // means the BannerAdRequest.
        DiyAdManager.showBanner(request.activity, request.mBannerParent, request.x, request.y, request.location, w, h, new AbsBannerAdShow.BannerAdShowListener() {
            @Override
            public void onShowSuccess(BannerAdRequest request, AdInfo adInfo, AbsBannerAdShow ad) {
                // Kept so that release can tear down the DIY banner.
                diyAd = ad;

                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onShowFail(BannerAdRequest request, AdInfo adInfo, int code, String msg) {
                diyAd = null;
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onClose(BannerAdRequest request, AdInfo adInfo) {
                diyAd = null;
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onClick(BannerAdRequest request, AdInfo adInfo) {
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
    }


    /**
     * The fallback rit comes from global config, so every banner request shares the same fallback
     * ad.
     */
    protected BannerAd fetchFallbackAd() {
        String fallbackRitBanner = LGOptAdConfigManager.getInstance().getFallbackRitBanner();
        BannerAd ad = AdManager.getInstance().getBannerAd(fallbackRitBanner);
        AdLog.log(request.ritId,"LGOptAdShowBanner get fallback banner ad, mFallbackRitId = " + fallbackRitBanner + " " + ad);
        return ad;
    }


    @Override
    protected String getAdType() {
        return "banner";
    }


    /**
     * Removes the mediated banner and releases the DIY banner, then nulls both fields. A second
     * call finds both null and does nothing.
     */
    public void release(){
        if(showingAd!=null){
            AdLog.log("LGOptAdShowReward", "remove M ad");
            showingAd.remove();
        }
        showingAd = null;
        if(diyAd!=null){
            AdLog.log("LGOptAdShowReward", "remove DIY ad");
            diyAd.release();
        }
        diyAd = null;
    }
}
