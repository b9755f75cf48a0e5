/*
 * Presents a full-screen interstitial through the proxy singleton behind the mediation
 * interstitial interface. showInterstitialFullAd builds a request from the activity and the DTO's
 * code id, then relays each proxy event to the callback field. The field is read when each event
 * arrives, so setting a new callback redirects the events of a show already in progress.
 */
package com.ss.union.game.sdk.ad.wrapper;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.interstitial.MediationInterstitialFullAdProxy;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;

public class InterstitialFullAd implements LGMediationAdInterstitialFullAd {

    private final LGMediationAdInterstitialFullAdDTO adDto;
    private InteractionCallback callback;

    public InterstitialFullAd(LGMediationAdInterstitialFullAdDTO adDto) {
        this.adDto = adDto;
    }


    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showInterstitialFullAd(Activity activity) {
        // A null DTO produces a request with a null code id rather than an exception.
        LGOptMediationAdRequestInterstitialFull request = new LGOptMediationAdRequestInterstitialFull(activity, adDto == null ? null : adDto.codeID);
        MediationInterstitialFullAdProxy.getInstance().showInterstitialFullAd(request, new LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShowFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onInterstitialFullShowFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onInterstitialFullShow() {
                if (callback != null) {
                    callback.onInterstitialFullShow();
                }
            }

            // The proxy's skip event is forwarded as onSkippedVideo.
            @Override
            public void onInterstitialFullSkip() {
                if (callback != null) {
                    callback.onSkippedVideo();
                }
            }

            @Override
            public void onInterstitialFullClick() {
                if (callback != null) {
                    callback.onInterstitialFullClick();
                }
            }

            @Override
            public void onInterstitialFullClosed() {
                if (callback != null) {
                    callback.onInterstitialFullClosed();
                }
            }
        });
    }

    /**
     * Releases nothing; the instance only holds the DTO and the callback.
     */
    @Override
    public void destroy() {

    }

    /**
     * Always reports ready; no load state is tracked here.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getPreEcpm() {
        return "";
    }
}
