/*
 * Contract for a loaded splash ad: a price query, show, destroy, and a callback for show, failure,
 * skip, dismiss and click.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

public interface LGMediationAdSplashAd {
    void destroy();

    String getPreEcpm();

    void setInteractionCallback(InteractionCallback interactionCallback);

    void showSplashAd(Activity activity);

    interface InteractionCallback {
        void onAdShow();

        void onAdShowFail(int code, String message);

        void onAdSkip();

        void onAdDismiss();

        void onAdClicked();
    }
}
