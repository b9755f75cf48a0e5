/*
 * Wraps a native-ad listener so that an exception thrown inside the caller's callback is caught
 * and reported as a crash statistic instead of propagating. createWrapper casts the given object
 * to the listener type and wraps it. Each callback forwards to the delegate and reports any
 * Throwable under the AD module, labelled with the callback's name.
 */
package com.ss.union.game.sdk.ad.statistics;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

import java.util.List;

public class NativeAdStatistics extends CallbackStatistics {
    @Override
    protected Object createWrapper(Object obj) {
        return wrapListener((LGMediationAdService.MediationNativeAdListener) obj);
    }

    protected LGMediationAdService.MediationNativeAdListener wrapListener(LGMediationAdService.MediationNativeAdListener listener) {
        return new ListenerWrapper(listener);
    }

    private static class ListenerWrapper implements LGMediationAdService.MediationNativeAdListener {
        private LGMediationAdService.MediationNativeAdListener delegate;

        private ListenerWrapper(LGMediationAdService.MediationNativeAdListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onError(int code, String message) {
            try {
                this.delegate.onError(code, message);
            } catch (Throwable th) {
                CallbackStatisticsManager.sendEvent(th, "MediationNativeAdListener#onError", CallbackStatisticsManager.Module.AD, "");
            }
        }

        @Override
        public void onNativeAdLoad(List<LGMediationAdNativeAd> ads) {
            try {
                this.delegate.onNativeAdLoad(ads);
            } catch (Throwable th) {
                // The extra report field is getPreEcpm() of the first ad, so a throw with a null
                // list, an empty list or a null first element is caught but not reported.
                if (ads != null && !ads.isEmpty() && ads.get(0) != null) {
                    CallbackStatisticsManager.sendEvent(th, "MediationNativeAdListener#onNativeAdLoad", CallbackStatisticsManager.Module.AD, ads.get(0).getPreEcpm());
                }
            }
        }
    }
}
