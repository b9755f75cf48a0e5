/*
 * Stand-in for the ad mediation SDK's splash ad. showAd fills the container with a plain view
 * with a skip button, raises show, and dismisses after its countdown unless skipped first; a click
 * on the view is a click on the ad.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.GMAdSlot;

public class GMSplashAd extends GMAd {
    public static final long COUNTDOWN_MS = 3000;

    private GMSplashAdListener splashListener;
    private boolean finished;

    public GMSplashAd(GMAdSlot slot, String adnName) {
        super(slot, adnName);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.splashListener = listener;
    }

    /**
     * Real splash ads render the filling network's own creative in the container. This stub
     * instead adds a plain green full-size view and a Skip label at the top end, and it dismisses
     * on a fixed 3000 ms timer unless Skip or destroy comes first.
     */
    public void showAd(ViewGroup container) {
        if (!isReady()) {
            final AdError error = new AdError(AdError.ERROR_CODE_SHOW_TWICE, "splash ad already shown");
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (splashListener != null) {
                        splashListener.onAdShowFail(error);
                    }
                }
            });
            return;
        }
        startShow();
        View ad = getAdView(container);
        ((TextView) ad).setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashListener != null) {
                    splashListener.onAdClicked();
                }
            }
        });
        TextView skip = new TextView(container.getContext());
        skip.setText("Skip");
        skip.setTextColor(Color.BLACK);
        skip.setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (splashListener != null) {
                    splashListener.onAdShow();
                }
            }
        });
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(false);
            }
        }, COUNTDOWN_MS);
    }

    private void finish(boolean skipped) {
        if (finished) {
            return;
        }
        finished = true;
        if (splashListener == null) {
            return;
        }
        if (skipped) {
            splashListener.onAdSkip();
        } else {
            splashListener.onAdDismiss();
        }
    }

    @Override
    public void destroy() {
        finished = true;
        super.destroy();
    }
}
