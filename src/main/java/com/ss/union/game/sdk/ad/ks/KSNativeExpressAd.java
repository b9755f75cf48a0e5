/*
 * Loads KS feed ads sized by an AdSize and hands them to AbstractExpressAd as a list of
 * KsNativeExpressAdView wrappers. posId is captured at load and used for logging and to name each
 * wrapper. The width, height and ad count from the AdSize go into the KS scene.
 */
package com.ss.union.game.sdk.ad.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ss.union.game.sdk.ad.bidding.base.AbstractExpressAd;
import com.ss.union.game.sdk.ad.bidding.params.AdSize;
import com.ss.union.game.sdk.ad.bidding.constants.AdError2;

import java.util.ArrayList;
import java.util.List;

public class KSNativeExpressAd extends AbstractExpressAd {

    private String posId;

    private void log(String msg) {
        KSLogger.info("KSNativeExpressAd", posId, msg);
    }

    private void logError(String msg, Throwable throwable) {
        KSLogger.error("KSNativeExpressAd", posId, msg, throwable);
    }


    @Override
    protected void load(Context context, Object params) {
        // params must be an AdSize, or the cast throws ClassCastException.
        loadAd(context, (AdSize) params);
    }

    protected void loadAd(Context context, AdSize mAdSize) {
        this.posId = mAdSize.posId;
        final KsLoadManager adManager = KsAdSDK.getLoadManager();
        // Without a load manager the load fails at once.
        if (adManager != null) {
            // posId must hold a decimal long; otherwise Long.parseLong below throws
            // NumberFormatException before any request is sent.
            log("start load");
            //将请求参数封装一层
            KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                    .width(mAdSize.width)
                    .height(mAdSize.height)
                    .adNum(mAdSize.adNum)
                    .build();
            adManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int error, String message) {
                    log("onError code = " + error + "---message = " + message);
                    KSNativeExpressAd.this.onAdLoadFailed(error, message);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    log("onADLoaded list.size = " + (list!= null?list.size():0));
                    List adViewList = new ArrayList<>();
                    // Only a null list counts as a failure; a non-null empty list still reaches
                    // onAdLoaded as an empty list.
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            // Each view is named posId plus its index, e.g. 123_0 and 123_1, and
                            // is built with the context passed to loadAd.
                            adViewList.add(new KsNativeExpressAdView(context, posId+"_"+i, list.get(i), mAdSize));
                        }
                        KSNativeExpressAd.this.onAdLoaded(adViewList);
                    }else{
                        KSNativeExpressAd.this.onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "no ad");
                    }
                }
            });
        } else {
            log("loadInThread error loadManager is null");
            // Fails at once, without sending a request.
            onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "loadManager is null");
        }
    }
}
