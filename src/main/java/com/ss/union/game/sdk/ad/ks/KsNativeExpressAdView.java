/*
 * Adapts a loaded KsFeedAd to the BaseExpressAd contract used by the bidding layer. The
 * constructor registers a listener that passes the SDK's click, show and dislike events to the
 * base class's notify methods. Rendering runs on the UI thread: it takes the SDK's feed view,
 * measures it against the requested AdSize, and reports either the resulting pixel size or a
 * render failure. Price, image mode and interaction type are read from the feed ad on demand, and
 * bid outcomes are passed back to it through KSBiddingResultUtils.
 */
package com.ss.union.game.sdk.ad.ks;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.ss.union.game.sdk.ad.bidding.params.AdSize;
import com.ss.union.game.sdk.ad.bidding.base.BaseExpressAd;
import com.ss.union.game.sdk.ad.bidding.base.BaseExpressAd.ImageMode;

import java.util.Map;

public class KsNativeExpressAdView extends BaseExpressAd {
    private final KsFeedAd feedAd;
    private final String posId;
    private final AdSize adSize;
    /**
     * All four fields are set once in the constructor; context is used only to build the feed view
     * in getFeedView.
     */
    private final Context context;

    public KsNativeExpressAdView(Context context, String posId, KsFeedAd feedAd, AdSize adSize) {
        this.adSize = adSize;
        this.context = context;
        this.posId = posId;
        this.feedAd = feedAd;

        // The listener is registered at construction so events reach the base class from the first
        // show; the two download-tip callbacks are only logged.
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                log("onAdClicked");
                notifyAdClicked();
            }

            @Override
            public void onAdShow() {
                log("onAdShow");
                notifyAdShow();
            }

            @Override
            public void onDislikeClicked() {
                log("onDislikeClicked");
                // The SDK's dislike callback gives no reason, so a fixed text is sent as the close
                // reason and -1 as the selected index, firing both dislike notifications.
                notifyDislikeClosed("ks信息流模板dislike接口无关闭原因");
                notifyDislikeSelected(-1, "ks信息流模板dislike接口无关闭原因");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                log("onDownloadTipsDialogDismiss");
            }

            @Override
            public void onDownloadTipsDialogShow() {
                log("onDownloadTipsDialogShow");
            }

        });
    }

    @Override
    public View getFeedView() {
        if (feedAd != null) {
            // The SDK is asked for the view on each call; renderInUIThread calls this once and
            // measures the view it returns.
            return feedAd.getFeedView(context);
        }
        return null;
    }


    @Override
    public boolean isSupportClick() {
        return true;
    }

    @Override
    public boolean isSupportDownload() {
        return true;
    }

    @Override
    public ImageMode getImageMode() {
        BaseExpressAd.ImageMode imageMode = BaseExpressAd.ImageMode.IMAGE_MODE_UNKNOWN;

        if (null != feedAd) {
            // Material type 1 maps to video, 2 to a large image and 3 to an image group; any other
            // value, or a null ad, gives IMAGE_MODE_UNKNOWN.
            int materialType = feedAd.getMaterialType();
            switch (materialType) {
                case 1:
                    imageMode = BaseExpressAd.ImageMode.IMAGE_MODE_VIDEO;
                    break;
                case 2:
                    imageMode = BaseExpressAd.ImageMode.IMAGE_MODE_LARGE_IMG;
                    break;
                case 3:
                    imageMode = BaseExpressAd.ImageMode.IMAGE_MODE_GROUP_IMG;
                    break;
                default:
                    imageMode = BaseExpressAd.ImageMode.IMAGE_MODE_UNKNOWN;
                    break;
            }
        }
        log("getAdImageMode = " + imageMode);
        return imageMode;
    }

    @Override
    public BaseExpressAd.InteractionType getInteractionType() {
        BaseExpressAd.InteractionType interactionType = BaseExpressAd.InteractionType.INTERACTION_TYPE_UNKNOWN;
        if (null != this.feedAd) {
            // Type 1 maps to download and 2 to browser; any other value, or a null ad, gives
            // INTERACTION_TYPE_UNKNOWN.
            int interActionType = this.feedAd.getInteractionType();
            switch (interActionType) {
                case 1:
                    interactionType = BaseExpressAd.InteractionType.INTERACTION_TYPE_DOWNLOAD;
                    break;
                case 2:
                    interactionType = BaseExpressAd.InteractionType.INTERACTION_TYPE_BROWSER;
                    break;
                default:
                    interactionType = BaseExpressAd.InteractionType.INTERACTION_TYPE_UNKNOWN;
                    break;

            }
        }
        log("getInteractionType = " + interactionType);
        return interactionType;
    }

    @Override
    public double getECPM() {
        double ecpm = 0.0d;
        if (feedAd != null) {
            ecpm = feedAd.getECPM();
        }
        log("getECPM = " + ecpm);
        // Negative prices are clamped, so an SDK value of -1 reports 0.0; a null ad also gives
        // 0.0. receiveBidResult bids with this clamped value.
        if (ecpm < 0) {
            return 0.0d;
        }
        return ecpm;
    }

    @Override
    public String getPosId() {
        return posId;
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, int lossReason, Map<String, Object> callbackExt) {

        log("receiveBidResult = " + isWin);
        if (feedAd != null) {
            // On a win, this ad's clamped eCPM, passed through KSBiddingResultUtils with posId, is
            // set as the bid price; on a loss, the SDK gets the mapped loss reason, with the
            // second price built into the reason text.
            if (isWin) {
                feedAd.setBidEcpm(KSBiddingResultUtils.getWinECpm(posId, getECPM()));
            } else {
                feedAd.reportAdExposureFailed(
                        KSBiddingResultUtils.getLossReasonCode(lossReason),
                        KSBiddingResultUtils.buildExposureFailedReason(posId, secondPrice)
                );
            }
        } else {
            log("receiveBidResultInUIThread KSNativeExpressAdView is null");
        }
    }


    @Override
    protected void renderInUIThread() {
        log("renderInUIThread");
        View adView = getFeedView();
        if (adView == null) {
            // With no view there is nothing to measure, so the failure is reported without a view
            // and rendering stops.
            notifyRenderFail(null, "渲染失败", -99999);
            return;
        }
        MeasuredSize ms = measureAd(adSize, adView);
        // A null size means measureAd has already reported the failure, so no second notification
        // is sent here.
        if (ms != null) {
            notifyRenderSuccess(ms.width, ms.height);
        }
    }


    /**
     * Height is scaled from the measured aspect ratio to adSize.width, or to the measured width
     * when adSize.width is not positive. Multiplying by 1.0 forces floating-point division. For
     * example, width 720 with a measured 720x400 gives 720*1.0*400/720 = 400. A failed measure is
     * reported as a render failure and gives null.
     */
    private MeasuredSize measureAd(AdSize adSize, View adView) {
        MeasuredSize ms = new MeasuredSize();
        try {
            // With no usable size, the view is measured at an exact width of 1080 and at most 1920
            // high, to get its aspect ratio (and its width, when none is given).
            if (adSize.width <= 0 || adSize.height <= 0) {
                int w = 1080;
                int h = 1920;
                adView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));

                int measureWidth = adView.getMeasuredWidth();
                int measureHeight = adView.getMeasuredHeight();

                int ExactlyWidth = adSize.width > 0 ? adSize.width : measureWidth;
                // Example: with adSize 0x0 and a view measured at 1080x600, the width stays 1080
                // and the height is 1080*1.0*600/1080 = 600.
                int AutoHeight = (int) (ExactlyWidth * 1.0 * measureHeight / measureWidth);

                ms = new MeasuredSize();
                ms.width = ExactlyWidth;
                ms.height = AutoHeight;

                log("measureAd 2 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                log("measureAd 2 ExactlyWidth = " + ExactlyWidth + " AutoHeight = " + AutoHeight);

            } else {
                adView.measure(View.MeasureSpec.makeMeasureSpec(adSize.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(adSize.height, View.MeasureSpec.EXACTLY));

                int measureWidth = adView.getMeasuredWidth();
                int measureHeight = adView.getMeasuredHeight();

                int ExactlyWidth = adSize.width;
                // The view is measured at exactly the requested size, but the reported height is
                // recomputed from the measured ratio rather than taken from adSize.height.
                int ExactlyHeight = (int) (ExactlyWidth * 1.0 * measureHeight / measureWidth);

                ms = new MeasuredSize();
                ms.width = ExactlyWidth;
                ms.height = ExactlyHeight;

                log("measureAd 1 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                log("measureAd 1 ExactlyWidth = " + ExactlyWidth + " ExactlyHeight = " + ExactlyHeight);
            }


        } catch (Throwable e) {
            // Any throwable while measuring, including one from a null adSize, becomes a render
            // failure that carries the view.
            log("measureAd fail \n" + Log.getStackTraceString(e));
            notifyRenderFail(adView, "渲染失败", -99999);
            return null;
        }
        return ms;
    }

    /**
     * Holds the pixel size passed to notifyRenderSuccess; both measure paths overwrite the
     * defaults.
     */
    private static class MeasuredSize {
        public int width = -1;// -1 == MATCH_PARENT
        public int height = -2;// -2 == WRAP_CONTENT
    }

    private void log(String msg) {
        // Every log line is tagged with this class name and the posId.
        KSLogger.info("KSNativeExpressAdView", posId, msg);
    }
}
