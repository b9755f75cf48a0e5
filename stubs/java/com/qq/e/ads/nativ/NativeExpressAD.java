/*
 * Stand-in for the YLH (GDT) ad SDK's native express loader: loadAD answers on the main thread
 * with the asked number of views for a known placement (see GDTAdSdk), or onNoAD.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its views locally rather than fetching them, and ignores the ADSize argument, which the
 * SDK uses to size the views. A count below one still yields one view.
 */
public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        final AdError error = GDTAdSdk.check(posId);
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < Math.max(count, 1); i++) {
                    views.add(new NativeExpressADView(context, posId, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);
    }
}
