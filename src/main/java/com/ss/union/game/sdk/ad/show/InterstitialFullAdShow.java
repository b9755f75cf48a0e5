/*
 * Full-screen interstitial case of the show flow. The normal ad is the AdManager interstitial for
 * the request's ritId, and the fallback is the one for a globally configured fallback rit. A
 * mediated ad gets the caller's AdCallbackSkip directly. The DIY path instead adapts
 * DiyInterstitialAd events onto that callback. Apart from the request, this class keeps no state.
 * The listener must be an AdCallbackSkip and the request an
 * LGOptMediationAdRequestInterstitialFull, or the casts throw.
 */
package com.ss.union.game.sdk.ad.show;

import com.ss.union.game.sdk.ad.diy.bannerload.DiyAdManager;
import com.ss.union.game.sdk.ad.show2.DiyInterstitialAd;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.model.InterstitialAdRequest;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBase;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.reward.AdBase;
import com.ss.union.game.sdk.ad.reward.InterstitialFullAd;
import com.ss.union.game.sdk.ad.callback.AdCallback;
import com.ss.union.game.sdk.ad.callback.AdCallbackSkip;
import com.ss.union.game.sdk.ad.preload.AdManager;
import com.ss.union.game.sdk.ad.util.AdLog;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

/**
 * Extends the raw AdShowBase, so the overrides receive erased types and cast them.
 */
public class InterstitialFullAdShow extends AdShowBase {


    public InterstitialFullAdShow(LGOptMediationAdRequestInterstitialFull request) {
        super(request);
    }


    @Override
    protected void showAd(AdBase ad, AdCallback listener) {
        showNormalAd((InterstitialFullAd) ad, (AdCallbackSkip) listener);
    }

    @Override
    protected void loadDiyAd(LGOptMediationAdRequestBase request, AdCallback listener) {
        loadDiyAd((LGOptMediationAdRequestInterstitialFull) request, (AdCallbackSkip) listener);

    }

    @Override
    protected AdBase getFallbackAd() {
        return fetchFallbackAd();
    }

    @Override
    protected AdBase getNormalAd() {
        return fetchNormalAd();
    }


    protected InterstitialFullAd fetchNormalAd() {
        InterstitialFullAd ad = AdManager.getInstance().getInterstitialFullAd(request.ritId);
        AdLog.log(request.ritId,"LGOptAdShowInterstitialFull get normal ad, " + ad);
        return ad;
    }



    protected void showNormalAd(final InterstitialFullAd ad, AdCallbackSkip callback) {
        AdLog.log(request.ritId, "LGOptAdShowInterstitialFull start show ad, rit = " + ad.getAdKey());
        // The callback is passed straight through without a wrapper, so the mediated ad's events
        // reach the caller as they are and nothing is tracked here.
        ad.showAd((LGOptMediationAdRequestInterstitialFull) request, callback);
    }

    protected void loadDiyAd(final LGOptMediationAdRequestInterstitialFull request, final AdCallbackSkip callback) {
        // The params object also serves as the event listener. Each event is forwarded only when a
        // callback was given.
        DiyInterstitialAd.AdRequestParams params = new DiyInterstitialAd.AdRequestParams() {

            @Override
            public void onClose(InterstitialAdRequest request, AdInfo adInfo) {
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onClick(InterstitialAdRequest request, AdInfo adInfo) {
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onShowSuccess(InterstitialAdRequest request, AdInfo adInfo) {
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onSkip(InterstitialAdRequest request, AdInfo adInfo) {
                if (callback != null) {
                    callback.onSkip();
                }
            }

            @Override
            public void onShowFail(InterstitialAdRequest request, AdInfo adInfo, int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            // Feedback events are not forwarded, because AdCallbackSkip gets no call for them
            // here.
            @Override
            public void onFeedback(InterstitialAdRequest request, AdInfo adInfo, String msg) {

            }
        };
        // Only the activity and the params are passed, so the request's ritId plays no part in the
        // DIY interstitial.
        DiyAdManager.showInterstitial(request.activity,params);
    }


    protected InterstitialFullAd fetchFallbackAd() {
        // The fallback rit is read from global config on each call, so every interstitial request
        // uses the same fallback.
        String fallbackRitInterstitial = LGOptAdConfigManager.getInstance().getFallbackRitInterstitial();
        InterstitialFullAd ad = AdManager.getInstance().getInterstitialFullAd(fallbackRitInterstitial);
        AdLog.log(request.ritId,"LGOptAdShowInterstitialFull get fallback ad, mFallbackRitId = " + fallbackRitInterstitial + " " + ad);
        return ad;
    }

    @Override
    protected String getAdType() {
        // Tag passed to the base class's load and timeout reports.
        return "interstitialfull";
    }
}
