/*
 * Part of the Baidu ad SDK stand-in: what its full-screen ads share. load answers on the main
 * thread with loaded or failed (see BDAdConfig for the placement rule); an ad shows once; the
 * bid outcome it is told is kept (winPrice on a win, failReason on a loss).
 */
package com.baidu.mobads.sdk.api;

import android.util.Log;

abstract class StubFullScreenAd {
    final String placeId;
    boolean loaded;
    boolean shown;
    String winPrice;
    String failReason;

    StubFullScreenAd(String placeId) {
        this.placeId = placeId;
    }

    public String getECPMLevel() {
        return loaded ? String.valueOf(BDAdConfig.price(placeId)) : "";
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public void biddingSuccess(String price) {
        winPrice = price;
        Log.i("BaiduStub", placeId + " won at " + price);
    }

    public void biddingFail(String reason) {
        failReason = reason;
        Log.i("BaiduStub", placeId + " lost: " + reason);
    }

    public void load() {
        final String error = BDAdConfig.check(placeId);
        BDAdConfig.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    failed(error);
                } else {
                    loaded = true;
                    loaded();
                }
            }
        });
    }

    void startShow() {
        if (!isReady()) {
            return;
        }
        shown = true;
        BDAdConfig.MAIN.post(new Runnable() {
            @Override
            public void run() {
                play();
            }
        });
    }

    abstract void loaded();

    abstract void failed(String reason);

    /** Raises the show events in their order. */
    abstract void play();
}
