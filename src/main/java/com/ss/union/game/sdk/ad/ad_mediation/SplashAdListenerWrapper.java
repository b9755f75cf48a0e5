/*
 * Adapts the mediation splash-ad load callbacks for a caller's listener, handing over a
 * SplashAdWrapper keyed by the DTO's codeID instead of the raw ad. Error and timeout are forwarded
 * and then recorded as a detection failure; a load is forwarded and recorded as a pass. A null
 * listener turns every callback into a no-op.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class SplashAdListenerWrapper implements LGMediationAdService.MediationSplashAdListener {
    private SplashAdWrapper splashAd;
    private LGMediationAdService.MediationSplashAdListener listener;
    private LGMediationAdSplashAdDTO adDto;

    public SplashAdListenerWrapper(LGMediationAdSplashAdDTO adDto, LGMediationAdService.MediationSplashAdListener listener) {
        this.adDto = adDto;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        if (listener == null) {
            return;
        }
        listener.onError(code, message);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd splashAd) {
        if (listener == null) {
            return;
        }
        // Built once on the first load and reused, so repeated loads pass the caller the same
        // wrapper.
        if (this.splashAd == null) {
            this.splashAd = new SplashAdWrapper(adDto.codeID, splashAd);
        }
        listener.onSplashAdLoad(this.splashAd);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);

    }

    @Override
    public void onTimeout() {
        if (listener == null) {
            return;
        }
        // A timeout is recorded as a failure in the same way as an error.
        listener.onTimeout();
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }
}
