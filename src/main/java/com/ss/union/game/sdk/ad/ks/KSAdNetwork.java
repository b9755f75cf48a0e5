/*
 * Adapts the KS ad network to the shared AdNetwork interface. init hands setup to KSInitHelper.
 * Each factory returns a new ad object only once KSInitHelper reports success, and otherwise logs
 * and returns null; banners always yield null. The success flag is set asynchronously, so a
 * factory call made right after init can still return null, and callers must handle null.
 */
package com.ss.union.game.sdk.ad.ks;

import android.content.Context;

import com.ss.union.game.sdk.ad.bidding.base.AbstractExpressAd;
import com.ss.union.game.sdk.ad.bidding.base.AdNetwork;
import com.ss.union.game.sdk.ad.bidding.base.BannerAdBase;
import com.ss.union.game.sdk.ad.bidding.base.FullScreenAdBase;
import com.ss.union.game.sdk.ad.bidding.base.InterstitialAdBase;
import com.ss.union.game.sdk.ad.bidding.base.RewardAdBase;
import com.ss.union.game.sdk.ad.bidding.params.AdInitParams;

public class KSAdNetwork implements AdNetwork {

    private void log(String msg) {
        KSLogger.info("KSAdNetwork", "", msg);
    }

    @Override
    public void init(Context context, AdInitParams initParams) {
        log("start init");
        // Returns immediately; the SDK setup itself runs later on a thread pool.
        KSInitHelper.init(context, initParams);
    }

    @Override
    public BannerAdBase createBannerAd() {
        // Banner creation is never supported here, whatever the init state.
        log("The banner does not support ks bidding");
        return null;
    }

    @Override
    public FullScreenAdBase createFullScreenAd() {
        if (KSInitHelper.hasInitSuccess()) {
            return new KSFullScreenAd();
        }
        log("createFullScreenAd fail ,KS not init success");
        return null;
    }

    @Override
    public InterstitialAdBase createInterstitialAd() {
        if (KSInitHelper.hasInitSuccess()) {
            return new KSInterstitialAd();
        }
        log("createInterstitialAd fail ,KS not init success");
        return null;
    }

    @Override
    public AbstractExpressAd createNativeExpressAd() {
        if (KSInitHelper.hasInitSuccess()) {
            return new KSNativeExpressAd();
        }
        log("createNativeExpressAd fail ,KS not init success");
        return null;
    }

    @Override
    public RewardAdBase createRewardAd() {
        if (KSInitHelper.hasInitSuccess()) {
            return new KsRewardAd();
        }
        log("createRewardAd fail ,KS not init success");
        return null;
    }
}
