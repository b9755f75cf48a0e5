/*
 * Passes banner load results to the caller's listener when there is one, then reports the load
 * failure or success for this code id under the banner type. Reporting happens even with no
 * listener, and the loaded ad is forwarded without wrapping.
 */
package com.ss.union.game.sdk.ad.ad_mediation.report;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

public class BannerAdListenerWrapper implements LGMediationAdService.MediationBannerAdListener {


    private LGMediationAdService.MediationBannerAdListener listener;
    private String codeId;

    public BannerAdListenerWrapper(String codeId,LGMediationAdService.MediationBannerAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (listener != null) {
            listener.onError(errCode, errMsg);
        }
        // The int error code is sent as text, so -99990 becomes "-99990".
        AdEventLogger.reportAdLoadFailure(codeId,AdEventLogger.TYPE_BANNER, String.valueOf(errCode), errMsg);
    }

    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd bannerAd) {
        if (listener != null) {
            listener.onBannerAdLoad(bannerAd);
        }
        AdEventLogger.reportLoadSuccess(codeId,AdEventLogger.TYPE_BANNER);
    }
}
