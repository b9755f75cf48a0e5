/*
 * Stand-in for the Baidu ad SDK's full-screen video: show raises shown, completed and closed.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class FullScreenVideoAd extends StubFullScreenAd {
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String placeId, FullScreenVideoAdListener listener) {
        super(placeId);
        this.listener = listener;
    }

    public void show() {
        startShow();
    }

    @Override
    void loaded() {
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    @Override
    void failed(String reason) {
        listener.onAdFailed(reason);
    }

    @Override
    void play() {
        listener.onAdShow();
        listener.playCompletion();
        // The ad closes at play scale 1 right after completion, with no video played, so onAdClick
        // and onAdSkip never fire here.
        listener.onAdClose(1f);
    }

    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdSkip(float playScale);

        void onAdFailed(String reason);

        void playCompletion();
    }
}
