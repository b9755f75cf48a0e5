/*
 * Stand-in for the YLH (GDT) ad SDK's interstitial, half-screen (loadAD, show) or full-screen
 * (loadFullScreenAD, showFullScreenAD). Loads answer on the main thread (see GDTAdSdk for the
 * placement rule); a show, once, raises opened and exposed, for a full-screen one also the
 * video's start, the reward and its end, then closed. It keeps the bid outcome it is told.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays no ad and opens no page: a show posts opened through closed back to back, whereas in the
 * SDK closed follows the user closing the ad. Both activity arguments are ignored. The reward map
 * carries only a transId made of posId and the current time.
 */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private ADRewardListener rewardListener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;
    Map<String, Object> bidResult;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    public int getECPM() {
        return loaded ? GDTAdSdk.price(posId) : -1;
    }

    public void destroy() {
        destroyed = true;
    }

    public void sendWinNotification(Map<String, Object> params) {
        bidResult = params;
        GDTAdSdk.bidResult(posId, true, params);
    }

    public void sendLossNotification(Map<String, Object> params) {
        bidResult = params;
        GDTAdSdk.bidResult(posId, false, params);
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setRewardListener(ADRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(final boolean video) {
        final AdError error = GDTAdSdk.check(posId);
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                loaded = true;
                listener.onADReceive();
                listener.onRenderSuccess();
                if (video) {
                    listener.onVideoCached();
                }
            }
        });
    }

    public void show(Activity activity) {
        show(false);
    }

    public void showFullScreenAD(Activity activity) {
        show(true);
    }

    private void show(final boolean video) {
        if (!isValid()) {
            return;
        }
        shown = true;
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
                if (video && mediaListener != null) {
                    mediaListener.onVideoStart();
                }
                if (video && rewardListener != null) {
                    Map<String, Object> reward = new HashMap<>();
                    reward.put("transId", posId + "_" + System.currentTimeMillis());
                    rewardListener.onReward(reward);
                }
                if (video && mediaListener != null) {
                    mediaListener.onVideoComplete();
                }
                listener.onADClosed();
            }
        });
    }
}
