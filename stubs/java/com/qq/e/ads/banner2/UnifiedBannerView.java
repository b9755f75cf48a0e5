/*
 * Stand-in for the YLH (GDT) ad SDK's banner view. loadAD answers on the main thread (see
 * GDTAdSdk for the placement rule) and fills the view with a plain coloured text; attaching it to
 * a window is its exposure, a tap a click. It keeps the bid outcome it is told.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Fills itself with a local coloured text instead of requesting an ad from the SDK's servers;
 * loadAD decides only from GDTAdSdk.check. setRefresh only stores the seconds, so unlike the SDK's
 * banner this one never rotates.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean destroyed;
    int refresh;
    Map<String, Object> bidResult;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnifiedBannerView.this.listener.onADClicked();
            }
        });
    }

    public boolean isValid() {
        return loaded && !destroyed;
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

    public void setRefresh(int seconds) {
        refresh = seconds;
    }

    public void loadAD() {
        final AdError error = GDTAdSdk.check(posId);
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                TextView text = new TextView(getContext());
                text.setText("AD ylh banner " + posId);
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(Color.rgb(0x6A, 0x2C, 0x91));
                text.setGravity(Gravity.CENTER);
                text.setMinHeight(120);
                removeAllViews();
                addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            listener.onADExposure();
        }
    }
}
