/*
 * Contract for a loaded full-screen video that callers show, query and destroy. Its
 * InteractionCallback reports show, show failure with code and message, click, close, completion,
 * error and skip.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;

public interface LGMediationAdFullScreenVideoAd {
    void destroy();

    String getPreEcpm();

    boolean isReady();

    void setInteractionCallback(InteractionCallback interactionCallback);

    void showFullScreenVideoAd(Activity activity);

    /**
     * A variant that also takes a scene for the show.
     */
    void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customRitScenes);

    interface InteractionCallback {
        void onFullVideoAdShow();

        void onFullVideoAdShowFail(int code, String message);

        void onFullVideoAdClick();

        void onFullVideoAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}
