/*
 * Stand-in for the YLH (GDT) ad SDK's interstitial listener.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADClicked();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADOpened();

    void onADReceive();

    void onNoAD(AdError error);

    void onRenderFail();

    void onRenderSuccess();

    void onVideoCached();
}
