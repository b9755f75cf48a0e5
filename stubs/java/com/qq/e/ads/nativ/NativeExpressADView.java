/*
 * Stand-in for the YLH (GDT) ad SDK's native express ad view: a plain coloured text. render
 * reports success to the loader's listener, attaching it to a window is its exposure and a tap
 * on it a click. It keeps the bid outcome it is told.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    Map<String, Object> bidResult;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        TextView text = new TextView(context);
        text.setText("AD ylh native " + posId);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(0x1B, 0x8A, 0x4C));
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(150);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    public void render() {
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    public int getECPM() {
        return GDTAdSdk.price(posId);
    }

    public void sendWinNotification(Map<String, Object> params) {
        bidResult = params;
        GDTAdSdk.bidResult(posId, true, params);
    }

    public void sendLossNotification(Map<String, Object> params) {
        bidResult = params;
        GDTAdSdk.bidResult(posId, false, params);
    }
}
