/*
 * Adapts the mediation reward-video load callbacks for a caller's listener. Errors pass straight
 * through. Load and cache callbacks instead hand the caller a decorated ad rather than the raw
 * one: it is wrapped first in CouponRewardVideoAd and then in ThrottledRewardVideoAd keyed by the
 * DTO's codeID. After a load or error is forwarded, a pass or fail result is recorded with the
 * detection API. With a null listener every callback returns at once and nothing is recorded.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class RewardVideoAdListenerWrapper implements LGMediationAdService.MediationRewardVideoAdListener {
    private ThrottledRewardVideoAd rewardVideoAd;
    private LGMediationAdService.MediationRewardVideoAdListener listener;
    private LGMediationAdRewardVideoAdDTO adDto;

    RewardVideoAdListenerWrapper(LGMediationAdRewardVideoAdDTO dto, LGMediationAdService.MediationRewardVideoAdListener listener) {
        this.listener = listener;
        this.adDto = dto;
    }

    @Override
    public void onError(int code, String message) {
        if (listener == null) {
            return;
        }
        listener.onError(code, message);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAd) {
        if (listener == null) {
            return;
        }
        // The decorated ad is built on the first of load or cached and reused afterwards, so both
        // callbacks give the caller the same instance even if a later ad object differs.
        if (this.rewardVideoAd == null) {
            this.rewardVideoAd = new ThrottledRewardVideoAd(adDto.codeID, new CouponRewardVideoAd(rewardVideoAd));
        }
        listener.onRewardVideoAdLoad(this.rewardVideoAd);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd rewardVideoAd) {
        if (listener == null) {
            return;
        }
        if (this.rewardVideoAd == null) {
            this.rewardVideoAd = new ThrottledRewardVideoAd(adDto.codeID, new CouponRewardVideoAd(rewardVideoAd));
        }
        listener.onRewardVideoCached(this.rewardVideoAd);
    }
}
