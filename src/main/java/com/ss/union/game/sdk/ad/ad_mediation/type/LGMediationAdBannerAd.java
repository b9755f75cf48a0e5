package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

public interface LGMediationAdBannerAd {
    String getPreEcpm();

    boolean isReady();

    void remove();

    void setInteractionCallback(InteractionCallback interactionCallback);

    /**
     * Shows the banner on the activity with its top left corner at x, y.
     */
    void show(Activity activity, int x, int y);

    void show(ViewGroup container);

    interface InteractionCallback {
        void onAdShow();

        void onAdShowFail(int code, String message);

        void onAdClicked();

        void onAdClosed();

        void onAdOpened();

        void onAdLeftApplication();
    }
}
