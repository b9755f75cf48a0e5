/*
 * Forwards interstitial load results to the caller's listener, handing over an
 * InterstitialFullAdWrapper tagged with the DTO's codeID instead of the raw ad. The wrapper is
 * built once and shared, so the load and cached callbacks deliver the same object.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

public class InterstitialFullAdListenerWrapper implements LGMediationAdService.MediationInterstitialFullAdListener {


    private LGMediationAdService.MediationInterstitialFullAdListener listener;
    private InterstitialFullAdWrapper adProxy;
    private LGMediationAdInterstitialFullAdDTO dto;

    InterstitialFullAdListenerWrapper(LGMediationAdInterstitialFullAdDTO dto, LGMediationAdService.MediationInterstitialFullAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (listener == null) {
            return;
        }
        listener.onError(errCode, errMsg);
    }

    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd interstitialFullAd) {
        // With no listener, nothing is forwarded and no proxy is created.
        if (listener == null) {
            return;
        }
        // Only the first ad to arrive is wrapped. A different ad passed later is ignored, and the
        // earlier proxy is delivered again.
        if(adProxy == null){
            adProxy = new InterstitialFullAdWrapper(dto.codeID, interstitialFullAd);
        }
        listener.onInterstitialFullAdLoad(adProxy);
    }

    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd interstitialFullAd) {
        if (listener == null) {
            return;
        }
        if(adProxy == null){
            adProxy = new InterstitialFullAdWrapper(dto.codeID, interstitialFullAd);
        }
        listener.onInterstitialFullCached(adProxy);

    }

}
