/*
 * Stand-in for the Baidu ad SDK's rewarded video: show raises shown, reward, completed and
 * closed.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends StubFullScreenAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener) {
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
        // The reward is granted at once, with no video watched; the real SDK verifies it only
        // after playback.
        listener.onRewardVerify(true);
        listener.playCompletion();
        listener.onAdClose(1f);
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onRewardVerify(boolean verify);

        void onAdClose(float playScale);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();

        void onAdFailed(String reason);
    }
}
