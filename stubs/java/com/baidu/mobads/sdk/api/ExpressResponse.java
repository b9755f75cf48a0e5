/*
 * Stand-in for the Baidu ad SDK's express (feed) ad; BaiduNativeManager makes them.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface ExpressResponse {
    void setInteractionListener(ExpressInteractionListener listener);

    void setAdPrivacyListener(ExpressAdDownloadWindowListener listener);

    void setAdDislikeListener(ExpressDislikeListener listener);

    int getStyleType();

    ExpressAdData getAdData();

    String getECPMLevel();

    View getExpressAdView();

    int getAdActionType();

    boolean isAdAvailable();

    void biddingSuccess(String price);

    void biddingFail(String reason);

    void render();

    interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String message, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    interface ExpressAdDownloadWindowListener {
        void adDownloadWindowClose();

        void adDownloadWindowShow();

        void onADPermissionClose();

        void onADPermissionShow();

        void onADPrivacyClick();
    }

    interface ExpressDislikeListener {
        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();

        void onDislikeWindowShow();
    }
}
