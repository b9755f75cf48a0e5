/*
 * Stand-in for the YLH (GDT) ad SDK's rewarded video. loadAD answers on the main thread (see
 * GDTAdSdk for the placement rule); showAD, once, raises shown, exposed, the reward, completed
 * and closed. It keeps the bid outcome it is told.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * showAD plays no video: it posts show, expose, reward, complete and close back to back, while the
 * SDK plays the video and closes when the user does. volumeOn and the activity are ignored.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    Map<String, Object> bidResult;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public int getECPM() {
        return loaded ? GDTAdSdk.price(posId) : -1;
    }

    public void sendWinNotification(Map<String, Object> params) {
        bidResult = params;
        GDTAdSdk.bidResult(posId, true, params);
    }

    public void sendLossNotification(Map<String, Object> params) {
        bidResult = params;
        GDTAdSdk.bidResult(posId, false, params);
    }

    public void loadAD() {
        final AdError error = GDTAdSdk.check(posId);
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD(Activity activity) {
        if (!isValid()) {
            return;
        }
        shown = true;
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", posId + "_" + System.currentTimeMillis());
                listener.onReward(reward);
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }
}
