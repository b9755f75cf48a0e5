/*
 * Forwards full-screen video load, cache and error results to the caller's listener when present,
 * then reports each one for the code id. The ad object is passed on unwrapped, so no show or
 * interaction reporting is added here.
 */
package com.ss.union.game.sdk.ad.ad_mediation.report;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

public class FullScreenAdListenerWrapper implements LGMediationAdService.MediationFullScreenVideoAdListener {


    private String codeId;
    private LGMediationAdService.MediationFullScreenVideoAdListener listener;

    public FullScreenAdListenerWrapper(String codeId, LGMediationAdService.MediationFullScreenVideoAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (listener != null) {
            listener.onError(errCode, errMsg);
        }
        // The full-screen type is not recognised by slot classification. These reports therefore
        // carry ad_rit_id_type "4" unless the code id is the DIY key.
        AdEventLogger.reportAdLoadFailure(codeId, AdEventLogger.TYPE_FULL_SCREEN, String.valueOf(errCode), errMsg);
    }

    @Override
    public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd fullScreenVideoAd) {
        if (listener != null) {
            listener.onFullVideoAdLoad(fullScreenVideoAd);
        }
        AdEventLogger.reportLoadSuccess(codeId,AdEventLogger.TYPE_FULL_SCREEN);

    }

    @Override
    public void onFullVideoCached(LGMediationAdFullScreenVideoAd fullScreenVideoAd) {
        if (listener != null) {
            listener.onFullVideoCached(fullScreenVideoAd);
        }
        // A cached result is reported as its own load_cached action, separate from the earlier
        // load success.
        AdEventLogger.reportLoadCached(codeId, AdEventLogger.TYPE_FULL_SCREEN);

    }
}
