/*
 * Factory for the bidding ad objects backed by one ad SDK. init() starts that SDK's setup
 * asynchronously. Each create method, except the banner one, returns a new ad object only once
 * BDSdkInitializer has latched success; otherwise it returns null. The flag is set later on the UI
 * thread, so create calls made right after init() can still get null, and callers must handle
 * that.
 */
package com.ss.union.game.sdk.ad.baidu;

import android.content.Context;

import com.ss.union.game.sdk.ad.bidding.base.AbstractExpressAd;
import com.ss.union.game.sdk.ad.bidding.base.AdNetwork;
import com.ss.union.game.sdk.ad.bidding.base.BannerAdBase;
import com.ss.union.game.sdk.ad.bidding.base.FullScreenAdBase;
import com.ss.union.game.sdk.ad.bidding.base.InterstitialAdBase;
import com.ss.union.game.sdk.ad.bidding.base.RewardAdBase;
import com.ss.union.game.sdk.ad.bidding.params.AdInitParams;

public class BDAdNetwork implements AdNetwork {
    @Override
    public void init(Context context, AdInitParams initParams) {
        logMessage("start init");
        // Repeated calls are cheap once initialization has succeeded, because the initializer
        // returns early then.
        BDSdkInitializer.init(context, initParams);
    }

    @Override
    public RewardAdBase createRewardAd() {
        if (BDSdkInitializer.hasInitSuccess()) {
            return new BaiduRewardAd();
        } else {
            logMessage("createRewardAd fail ,BD not init success");
            return null;
        }
    }

    @Override
    public BannerAdBase createBannerAd() {
        // Banner bidding is not offered by this network, so this always returns null whatever the
        // init state.
        logMessage("The banner does not support bd bidding");
        return null;
    }

    @Override
    public AbstractExpressAd createNativeExpressAd() {
        if (BDSdkInitializer.hasInitSuccess()) {
            return new BaiduNativeExpressAd();
        } else {
            logMessage("createNativeExpressAd fail ,BD not init success");
            return null;
        }
    }

    @Override
    public InterstitialAdBase createInterstitialAd() {
        if (BDSdkInitializer.hasInitSuccess()) {
            return new BDExpressInterstitialAd();
        } else {
            logMessage("createInterstitialAd fail ,BD not init success");
            return null;
        }
    }

    @Override
    public FullScreenAdBase createFullScreenAd() {
        if (BDSdkInitializer.hasInitSuccess()) {
            return new BDFullScreenAd();
        } else {
            logMessage("createFullScreenAd fail ,BD not init success");
            return null;
        }
    }

    private void logMessage(String message) {
        BDLogger.log("BDAdNetwork", "", message);
    }
}
