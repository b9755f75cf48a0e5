package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.GMAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

/**
 * A mediation SDK native ad as an LGMediationAdNativeAd: render builds its view, and the SDK's
 * render, show and click events go to the native callback. These ads have no video and no dislike
 * dialog, so the video and dislike callbacks are never called.
 */
public class NativeAdImpl implements LGMediationAdNativeAd {
    private final GMAd ad;
    private NativeCallback nativeCallback;

    public NativeAdImpl(GMAd ad) {
        this.ad = ad;
        ad.setAdListener(new GMAdListener() {
            @Override
            public void onRenderSuccess() {
                if (nativeCallback != null) {
                    nativeCallback.onRenderSuccess();
                }
            }

            @Override
            public void onRenderFail(AdError adError) {
                if (nativeCallback != null) {
                    nativeCallback.onRenderFail(adError.code, adError.message);
                }
            }

            @Override
            public void onAdShow() {
                if (nativeCallback != null) {
                    nativeCallback.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (nativeCallback != null) {
                    nativeCallback.onAdClick();
                }
            }
        });
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    public String getAdnName() {
        return ad.getAdnName();
    }

    @Override
    public String getPreEcpm() {
        return ad.getPreEcpm();
    }

    @Override
    public String getSlotId() {
        return ad.getAdUnitId();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void render() {
        ad.render();
    }

    @Override
    public void setDislikeCallback(Activity activity, DislikeCallback dislikeCallback) {
        // The mediation SDK's native ads offer no dislike dialog.
    }

    @Override
    public void setNativeCallback(NativeCallback nativeCallback) {
        this.nativeCallback = nativeCallback;
    }

    @Override
    public void setVideoCallback(VideoCallback videoCallback) {
        // The mediation SDK's native ads carry no video.
    }

    @Override
    public void showNativeAd(ViewGroup container) {
        ad.show(container);
    }

    @Override
    public void showNativeAd(Activity activity, int x, int y) {
        BannerAdImpl.showAt(activity, x, y, null, ad);
    }
}
