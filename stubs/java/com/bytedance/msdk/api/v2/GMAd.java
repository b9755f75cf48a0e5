/*
 * Stand-in for the ad mediation SDK: one loaded ad. A full-screen format (reward, interstitial,
 * full-screen video) raises, when shown, show, the reward where there is one, video complete and
 * closed, in that order on the main thread. A banner or native ad puts a plain view into the
 * container it is shown in; a click on that view is a click on the ad. An ad shows once.
 */
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

public class GMAd {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final GMAdSlot slot;
    private final String adnName;
    protected GMAdListener listener;
    protected View adView;
    private boolean shown;
    private boolean destroyed;

    protected GMAd(GMAdSlot slot, String adnName) {
        this.slot = slot;
        this.adnName = adnName;
    }

    public String getAdUnitId() {
        return slot.adUnitId;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getPreEcpm() {
        return "0";
    }

    public boolean isReady() {
        return !shown && !destroyed;
    }

    public void setAdListener(GMAdListener listener) {
        this.listener = listener;
    }

    /** Full-screen formats. */
    public void show(Activity activity) {
        if (!startShow()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
                if (GMAdSlot.FORMAT_REWARD.equals(slot.format)) {
                    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                }
                listener.onVideoComplete();
                listener.onAdClosed();
            }
        });
    }

    /** Banner and native formats: the ad's view goes into the container. */
    public void show(ViewGroup container) {
        if (!startShow()) {
            return;
        }
        container.addView(getAdView(container), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
    }

    /** Native format: the view is made before it is shown. */
    public void render() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (destroyed) {
                    listener.onRenderFail(new AdError(AdError.ERROR_CODE_SHOW_TWICE, "ad destroyed"));
                } else {
                    listener.onRenderSuccess();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    protected boolean startShow() {
        if (isReady()) {
            shown = true;
            return true;
        }
        final AdError error = new AdError(AdError.ERROR_CODE_SHOW_TWICE, destroyed ? "ad destroyed" : "ad already shown");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShowFail(error);
                }
            }
        });
        return false;
    }

    protected View getAdView(ViewGroup container) {
        if (adView == null) {
            TextView view = new TextView(container.getContext());
            view.setText("AD " + slot.format + " " + slot.adUnitId + " (" + adnName + ")");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
            view.setGravity(Gravity.CENTER);
            view.setMinHeight(150);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
            adView = view;
        }
        return adView;
    }
}
