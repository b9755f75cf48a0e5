/*
 * Contract for a native ad that is rendered, then shown either into a container or at a position
 * on an activity. NativeCallback reports rendering, show and click events. VideoCallback and
 * DislikeCallback cover playback and the dislike choice for implementations that have them.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

public interface LGMediationAdNativeAd {
    void destroy();

    String getAdnName();

    String getPreEcpm();

    String getSlotId();

    boolean isReady();

    /**
     * Builds the ad's view; NativeCallback tells whether it worked.
     */
    void render();

    void setDislikeCallback(Activity activity, DislikeCallback dislikeCallback);

    void setNativeCallback(NativeCallback nativeCallback);

    void setVideoCallback(VideoCallback videoCallback);

    void showNativeAd(ViewGroup container);

    void showNativeAd(Activity activity, int x, int y);

    interface NativeCallback {
        void onRenderSuccess();

        void onRenderFail(int code, String message);

        void onAdShow();

        void onAdClick();
    }

    interface VideoCallback {
        void onVideoCompleted();

        void onVideoError(int code, String message);
    }

    interface DislikeCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
