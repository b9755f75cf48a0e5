/*
 * Adapts the banner service locator to the mediation banner-ad interface. The class holds the
 * request DTO and a caller callback. Each show builds a banner request keyed by the DTO's code id
 * and hands it to the locator's showBannerAd. A nested listener receives the locator's events and
 * forwards each one unchanged to the callback captured at show time. remove asks the locator to
 * drop the banner for the same code id.
 */
package com.ss.union.game.sdk.ad.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.interstitial.BannerServiceLocator;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;
import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

public class BannerAd
    implements LGMediationAdBannerAd {

        /**
         * May be null. In that case remove passes a null code id, and the show methods leave the
         * request's ritId unassigned.
         */
        LGMediationAdNativeBannerAdDTO adDto;
        private InteractionCallback callback;

        public BannerAd(LGMediationAdNativeBannerAdDTO adDto) {
            this.adDto = adDto;
        }

        @Override
        public void remove() {
            BannerServiceLocator.getInstance().removeBannerAd(adDto == null ? null : adDto.codeID);
        }

        @Override
        public void setInteractionCallback(InteractionCallback callback) {
            this.callback = callback;
        }

        /**
         * Reports ready without checking anything.
         */
        @Override
        public boolean isReady() {
            return true;
        }

        /**
         * Keeps the callback as it was when show ran, so a later setInteractionCallback does not
         * redirect events for a banner already shown. Each method is a null-checked pass-through.
         */
        static class BannerAdListener implements LGOptBannerAdService.OptMediationBannerAdListener {
            InteractionCallback callback;

            public BannerAdListener(InteractionCallback callback) {
                this.callback = callback;
            }

        @Override
        public void onAdClicked() {
            if (callback != null) {
                callback.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (callback != null) {
                callback.onAdClosed();
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (callback != null) {
                callback.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            if (callback != null) {
                callback.onAdOpened();
            }
        }

        @Override
        public void onAdShow() {
            if (callback != null) {
                callback.onAdShow();
            }
        }

        @Override
        public void onAdShowFail(int errorCode, String errorMsg) {
            if (callback != null) {
                callback.onAdShowFail(errorCode, errorMsg);
            }
        }
        }

        /**
         * Positioned banner: the activity goes into the request and x and y are copied, with no
         * parent container set.
         */
        @Override
        public void show(Activity activity, int x, int y) {
            LGOptMediationAdRequestBanner request = new LGOptMediationAdRequestBanner(activity, null);
            request.x = x;
            request.y = y;
            if (adDto != null) {
                request.ritId = adDto.codeID;
            }
            BannerServiceLocator.getInstance().showBannerAd(request, new BannerAdListener(callback));
        }

        /**
         * Container banner. The request's activity comes from the DTO context when that is an
         * Activity, and otherwise from the top activity. With a null DTO, this method assigns
         * neither ritId nor activity.
         */
        @Override
        public void show(ViewGroup container) {
            LGOptMediationAdRequestBanner request = new LGOptMediationAdRequestBanner(null, null);
            request.mBannerParent = container;
            if (adDto != null) {
                request.ritId = adDto.codeID;
                if (adDto.context instanceof Activity) {
                    request.activity = (Activity) adDto.context;
                } else {
                    request.activity = ActivityUtils.getTopActivity();
                }
            }
            BannerServiceLocator.getInstance().showBannerAd(request, new BannerAdListener(callback));
        }

        /**
         * No pre-eCPM value is available, so an empty string is returned.
         */
        @Override
        public String getPreEcpm() {
            return "";
        }

}
