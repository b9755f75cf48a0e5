/*
 * Part of the Kuaishou ad SDK stand-in: one loaded ad of any kind. It shows once; a full-screen
 * show raises video start, the reward where there is one, video end and page dismiss in that
 * order (a rewarded video with a play-again listener plays a second session before the
 * dismiss). A feed ad's view is a plain coloured text view: attached to a window it is shown, a
 * tap on it is a click. The bid outcome it is told is kept.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.api.model.AdExposureFailedReason;

class StubKsAd implements KsFullScreenVideoAd, KsInterstitialAd, KsRewardVideoAd, KsFeedAd {
    private final long posId;
    private final int ecpm;
    private boolean shown;
    int bidEcpm = -1;
    int lossReason = -1;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private KsInterstitialAd.AdInteractionListener interstitialListener;
    private RewardAdInteractionListener rewardListener;
    private RewardAdInteractionListener playAgainListener;
    private KsFeedAd.AdInteractionListener feedListener;
    private TextView feedView;

    StubKsAd(long posId, int ecpm) {
        this.posId = posId;
        this.ecpm = ecpm;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public boolean isAdEnable() {
        return !shown;
    }

    /**
     * Here a win or loss is only recorded and logged, while the real SDK reports it to its server.
     */
    @Override
    public void setBidEcpm(int ecpm) {
        bidEcpm = ecpm;
        Log.i("KsStub", posId + " won at " + ecpm);
    }

    @Override
    public void reportAdExposureFailed(int reason, AdExposureFailedReason detail) {
        lossReason = reason;
        Log.i("KsStub", posId + " lost: " + reason + " to " + (detail == null ? 0 : detail.winEcpm));
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void setAdInteractionListener(KsInterstitialAd.AdInteractionListener listener) {
        interstitialListener = listener;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        playAgainListener = listener;
    }

    @Override
    public void setAdInteractionListener(KsFeedAd.AdInteractionListener listener) {
        feedListener = listener;
    }

    private boolean startShow() {
        if (shown) {
            return false;
        }
        shown = true;
        return true;
    }

    /**
     * Nothing is displayed, and the activity and play config are ignored: one posted task fires
     * every event at once, where the real SDK plays the video over time.
     */
    @Override
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (!startShow()) {
            return;
        }
        KsAdSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                fullScreenListener.onVideoPlayStart();
                fullScreenListener.onVideoPlayEnd();
                fullScreenListener.onPageDismiss();
            }
        });
    }

    @Override
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (!startShow()) {
            return;
        }
        KsAdSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onAdShow();
                interstitialListener.onVideoPlayStart();
                interstitialListener.onVideoPlayEnd();
                interstitialListener.onAdClosed();
                interstitialListener.onPageDismiss();
            }
        });
    }

    @Override
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (!startShow()) {
            return;
        }
        KsAdSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                play(rewardListener);
                if (playAgainListener != null) {
                    play(playAgainListener);
                }
                rewardListener.onPageDismiss();
            }
        });
    }

    /**
     * The reward comes on every play regardless of watch time, unlike the real SDK.
     */
    private static void play(RewardAdInteractionListener listener) {
        listener.onVideoPlayStart();
        listener.onRewardVerify();
        listener.onVideoPlayEnd();
    }

    /**
     * A plain orange text view stands in for the creative the real SDK renders.
     */
    @Override
    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = new TextView(context);
            feedView.setText("AD ks feed " + posId);
            feedView.setTextColor(Color.WHITE);
            feedView.setBackgroundColor(Color.rgb(0xD8, 0x4A, 0x1B));
            feedView.setGravity(Gravity.CENTER);
            feedView.setMinHeight(150);
            feedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedListener != null) {
                        feedListener.onAdClicked();
                    }
                }
            });
            feedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (feedListener != null) {
                        feedListener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return feedView;
    }

    /**
     * This is fixed at 2 for every ad, where the real SDK reports each ad's own type.
     */
    @Override
    public int getMaterialType() {
        return 2;
    }

    @Override
    public int getInteractionType() {
        return 2;
    }
}
