/*
 * Loads vendor native express ads and wraps each returned view for the core express-ad layer.
 * loadNativeExpress turns the requested AdSize into the library's ADSize, creates a
 * NativeExpressAD and requests params.adNum ads. Its listener keeps a map from each vendor view
 * to its YLHExpressAdView wrapper, so later click, close, exposure and render events reach the
 * right wrapper. On render success the view is measured, and the reported height is scaled to the
 * requested width.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.bidding.base.AbstractExpressAd;
import com.ss.union.game.sdk.ad.bidding.params.AdSize;
import com.ss.union.game.sdk.ad.bidding.base.BaseExpressAd;
import com.ss.union.game.sdk.ad.bidding.constants.AdError2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YLHNativeExpressAd extends AbstractExpressAd {
    private String posId;

    /**
     * Maps the requested size to the library's size: width 300 with height 0 gives (300,
     * AUTO_HEIGHT), width 300 with height 200 gives (300, 200), and a width of 0 or less always
     * gives (-1, -1), whatever the height.
     */
    private ADSize calculateAdSize(AdSize params) {
        ADSize adSize = new ADSize(-1, -1);
        if (params.width > 0 && params.height <= 0) {
            adSize = new ADSize(params.width, ADSize.AUTO_HEIGHT);
        } else if (params.width > 0 && params.height > 0) {
            adSize = new ADSize(params.width, params.height);
        }
        return adSize;
    }

    /**
     * Measures the rendered view and rescales its aspect ratio to the requested width; if
     * measuring throws, the default (FULL_WIDTH, AUTO_HEIGHT) is returned.
     */
    private ADSize measureAdSize(AdSize params, NativeExpressADView adView) {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        try {
            if (params.width > 0 && params.height > 0) {
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY);
                int measureSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
                adView.measure(widthMeasureSpec, measureSpec);
                int measureWidth = adView.getMeasuredWidth();
                int measuredHeight = adView.getMeasuredHeight();
                int expectWidth = params.width;
                // The height keeps the measured aspect ratio: a measured 1080x540 view with width
                // 600 gives 600*540/1080 = 300; the 1.0 factor makes the division floating point.
                int expectHeight = (int) (1.0 * expectWidth * measuredHeight / measureWidth);
                adSize = new ADSize(expectWidth, expectHeight);
                log("measureAd 1 measureWidth = " + measureWidth + " measureHeight = " + measuredHeight);
                log("measureAd 1 ExactlyWidth = " + expectWidth + " ExactlyHeight = " + expectHeight);
            } else {
                // Reached when either requested dimension is 0 or less: the view is measured at
                // exactly 1080 wide and at most 1920 tall, then scaled to params.width, so width
                // 540 with a measured 1080x720 gives 360.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
                int measureSpec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST);
                adView.measure(widthMeasureSpec, measureSpec);
                int measureWidth = adView.getMeasuredWidth();
                int measuredHeight = adView.getMeasuredHeight();
                int expectWidth = params.width;
                int expectHeight = (int) (1.0 * expectWidth * measuredHeight / measureWidth);
                adSize = new ADSize(expectWidth, expectHeight);
                log("measureAd 2 measureWidth = " + measureWidth + " measureHeight = " + measuredHeight);
                log("measureAd 2 ExactlyWidth = " + expectWidth + " AutoHeight = " + expectHeight);
            }
        } catch (Throwable e) {
            log("measureAd fail \n" + Log.getStackTraceString(e));
        }
        return adSize;
    }

    private void log(String msg) {
        YLHLog.log("YLHNativeExpressAd", posId, msg);
    }

    @Override
    protected void load(Context context, Object adParams) {
        loadNativeExpress(context, (AdSize) adParams);
    }

    protected void loadNativeExpress(final Context context, final AdSize params) {
        posId = params.posId;
        log("start load expectWidth = " + params.width + " expectHeight = " + params.height + " adCount = " + params.adNum);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, calculateAdSize(params), params.posId, new NativeExpressAD.NativeExpressADListener() {
            // One map per load, owned by this listener; entries are added in onADLoaded and
            // removed only on close, and events for views not in the map are ignored.
            private Map<NativeExpressADView, BaseExpressAd> adViews = new HashMap<>();

            @Override
            public void onADClicked(NativeExpressADView view) {
                log("onADClicked");
                BaseExpressAd baseExpressAd = adViews.get(view);
                if (baseExpressAd != null) {
                    baseExpressAd.onClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                log("onADClosed");
                BaseExpressAd baseExpressAd = adViews.get(view);
                if (baseExpressAd != null) {
                    baseExpressAd.onClosed();
                }
                // Removed after onClosed, so the map drops the closed view; later events for that
                // view find no wrapper and do nothing.
                adViews.remove(view);
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                log("onADExposure");
                BaseExpressAd baseExpressAd = adViews.get(view);
                if (baseExpressAd != null) {
                    baseExpressAd.onExposed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
                log("onADLeftApplication");
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adViewList) {
                log("onADLoaded");
                List<BaseExpressAd> adViewWrapperList = new ArrayList<>();
                if (adViewList != null) {
                    // index advances only for non-null views, so wrappers are named posId_0,
                    // posId_1 and so on without gaps, even if the list holds nulls.
                    int index = 0;
                    for (NativeExpressADView nativeExpressADView : adViewList) {
                        if (nativeExpressADView != null) {
                            YLHExpressAdView adWrapper = new YLHExpressAdView(nativeExpressADView, posId + "_" + index);
                            adViews.put(nativeExpressADView, adWrapper);
                            adViewWrapperList.add(adWrapper);
                            index++;
                        }
                    }
                }
                // The logged size counts null entries, so it can exceed the number of wrappers
                // passed on.
                log("onADLoaded size = " + (adViewList == null ? 0 : adViewList.size()));
                // Called even when the list is null or empty, passing an empty list rather than
                // reporting a failure.
                onAdReceived(adViewWrapperList);
            }

            @Override
            public void onNoAD(AdError adError) {
                log("onNoAD");
                if (adError != null) {
                    onAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                } else {
                    onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "no ad");
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                log("onRenderFail");
                BaseExpressAd baseExpressAd = adViews.get(view);
                if (baseExpressAd != null) {
                    // The library gives no error here, so the fixed RENDER_FAIL message and code
                    // are reported.
                    baseExpressAd.onRenderFailed(view, AdError2.RENDER_FAIL.message, AdError2.RENDER_FAIL.code);
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                log("onRenderSuccess");
                BaseExpressAd baseExpressAd = adViews.get(view);
                if (baseExpressAd != null) {
                    // The size is computed from the original params captured by this listener, not
                    // from the size passed to the library.
                    ADSize adSize = measureAdSize(params, view);
                    baseExpressAd.onRenderSuccess(adSize.getWidth(), adSize.getHeight());
                }
            }
        });
        // Requests params.adNum ads; all results come back through the listener, possibly as
        // several views in one onADLoaded.
        nativeExpressAD.loadAD(params.adNum);
    }
}
