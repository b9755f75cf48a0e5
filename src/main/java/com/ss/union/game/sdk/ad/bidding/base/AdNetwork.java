package com.ss.union.game.sdk.ad.bidding.base;

import android.content.Context;

import com.ss.union.game.sdk.ad.bidding.params.AdInitParams;

/**
 * One bidding network: started once, then a factory for its ads. A create method returns null
 * for a kind the network lacks or while it has not started.
 */
public interface AdNetwork {
    void init(Context context, AdInitParams params);

    RewardAdBase createRewardAd();

    BannerAdBase createBannerAd();

    AbstractExpressAd createNativeExpressAd();

    InterstitialAdBase createInterstitialAd();

    FullScreenAdBase createFullScreenAd();
}
