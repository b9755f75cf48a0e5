/*
 * Acts as the factory through which the core ad layer gets this network's ad objects. init hands
 * the context and parameters to YLHSdk, and every create method then checks YLHSdk.isInitSuccess
 * before building a wrapper, so init must be called and must succeed first. Until then each create
 * method logs the reason and returns null, which callers must handle.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.content.Context;

import com.ss.union.game.sdk.ad.bidding.base.AbstractExpressAd;
import com.ss.union.game.sdk.ad.bidding.base.AdNetwork;
import com.ss.union.game.sdk.ad.bidding.base.BannerAdBase;
import com.ss.union.game.sdk.ad.bidding.base.FullScreenAdBase;
import com.ss.union.game.sdk.ad.bidding.base.InterstitialAdBase;
import com.ss.union.game.sdk.ad.bidding.base.RewardAdBase;
import com.ss.union.game.sdk.ad.bidding.params.AdInitParams;

public class YLHAdNetwork implements AdNetwork {

    private void log(String msg) {
        YLHLog.log("YLHAdNetwork", "", msg);
    }

    @Override
    public BannerAdBase createBannerAd() {
        // Each call returns a fresh, unloaded wrapper; nothing is cached or shared between calls.
        if (YLHSdk.isInitSuccess()) {
            return new YLHBannerAd();
        }
        log("createBannerAd fail ,YLH not init success");
        return null;
    }

    @Override
    public RewardAdBase createRewardAd() {
        if (YLHSdk.isInitSuccess()) {
            return new YlhRewardAd();
        }
        log("createRewardAd fail ,YLH not init success");
        return null;
    }

    @Override
    public FullScreenAdBase createFullScreenAd() {
        if (YLHSdk.isInitSuccess()) {
            return new YLHFullScreenAd();
        }
        log("createFullScreenAd fail ,YLH not init success");
        return null;
    }

    @Override
    public InterstitialAdBase createInterstitialAd() {
        if (YLHSdk.isInitSuccess()) {
            return new YLHInterstitialAd();
        }
        log("createInterstitialAd fail ,YLH not init success");
        return null;
    }

    @Override
    public AbstractExpressAd createNativeExpressAd() {
        if (YLHSdk.isInitSuccess()) {
            return new YLHNativeExpressAd();
        }
        log("createNativeExpressAd fail ,YLH not init success");
        return null;
    }

    @Override
    public void init(Context context, AdInitParams initParams) {
        log("start init");
        YLHSdk.init(context, initParams);
    }
}
