/*
 * Loads native express ads for one ad place. startLoad casts the generic request to AdSize and
 * hands it to loadExpressAd, which stores the place id and request, builds request parameters from
 * the requested width and height, and asks a BaiduNativeManager to load. Results come back
 * asynchronously through the listener. Each returned response is wrapped in a
 * BaiduNativeExpressAdView, and the whole list goes to notifyExpressAdsLoaded. Failure and no-fill
 * callbacks go to notifyLoadFail, and the other callbacks only log.
 */
package com.ss.union.game.sdk.ad.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.ss.union.game.sdk.ad.bidding.constants.AdError2;
import com.ss.union.game.sdk.ad.bidding.base.AbstractExpressAd;
import com.ss.union.game.sdk.ad.bidding.base.BaseExpressAd;
import com.ss.union.game.sdk.ad.bidding.params.AdSize;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeExpressAd extends AbstractExpressAd {

    /**
     * Set on every load and used both in log lines and as the prefix of each wrapped ad's id.
     */
    private String adPlaceId;
    private AdSize adRequest;

    private void logMessage(String msg) {
        BDLogger.log("BDNativeExpressAd", adPlaceId, msg);
    }

    @Override
    protected void startLoad(Context context, Object request) {
        // Throws ClassCastException if the caller passes anything other than an AdSize.
        loadExpressAd(context, (AdSize) request);
    }

    protected void loadExpressAd(Context context, AdSize request) {
        adPlaceId = request.posId;
        // The listener below reads adPlaceId and adRequest from these fields when it fires, so a
        // second load on the same object changes what an earlier pending callback sees.
        adRequest = request;
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setHeight(adRequest.height)
                .setWidth(adRequest.width)
                .setAdPlaceId(adPlaceId)
                .build();
        BaiduNativeManager nativeManager = new BaiduNativeManager(context, adPlaceId, true);
        nativeManager.setCacheVideoOnlyWifi(true);
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onLpClosed() {
                logMessage("onLpClosed");
            }

            @Override
            public void onNativeFail(int code, String msg) {
                logMessage("onNativeFail code = " + code + "---message = " + msg);
                notifyLoadFail(code, msg);
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                logMessage("onNativeLoad list.size = " + (list != null ? list.size() : 0));
                List<BaseExpressAd> adViews = new ArrayList<>();
                // A null list is treated as a load failure, but an empty non-null list is reported
                // as a successful load with zero ads.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Ids are the place id plus the list index: place "123" with two responses
                        // gives "123_0" and "123_1".
                        adViews.add(new BaiduNativeExpressAdView(context, adPlaceId + "_" + i, list.get(i), adRequest));
                    }
                    notifyExpressAdsLoaded(adViews);
                } else {
                    notifyLoadFail(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "no ad");
                }
            }

            @Override
            public void onNoAd(int code, String msg) {
                logMessage("onNoAd code = " + code + "---message = " + msg);
                notifyLoadFail(code, msg);
            }

            @Override
            public void onVideoDownloadFailed() {
                logMessage("onVideoDownloadFailed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                logMessage("onVideoDownloadSuccess");
            }
        });
    }
}
