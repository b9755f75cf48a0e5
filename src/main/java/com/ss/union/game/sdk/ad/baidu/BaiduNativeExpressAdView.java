/*
 * Wraps one express ad response as a BaseExpressAd. The constructor registers interaction,
 * download-window/privacy and dislike listeners on the response. These forward exposures, clicks,
 * render results and dislike choices to the base class, and other events are only logged. The
 * getters read title, description, eCPM, style type and action type from the response. Each getter
 * falls back to an empty or unknown value when the response or its data is null. renderAd starts
 * the response's own render, whose outcome returns through the render callbacks. receiveBidResult
 * reports the auction outcome back to the response.
 */
package com.ss.union.game.sdk.ad.baidu;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressAdData;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.ss.union.game.sdk.ad.bidding.params.AdSize;
import com.ss.union.game.sdk.ad.bidding.base.BaseExpressAd;

import java.util.Map;

public class BaiduNativeExpressAdView extends BaseExpressAd {

    /**
     * May be null; every method that uses it checks for null first.
     */
    private ExpressResponse expressResponse;
    private Context context;
    /**
     * When created by BaiduNativeExpressAd this is "<place id>_<index>", and it also keys the bid
     * floor lookup in receiveBidResult.
     */
    private String adId;
    private AdSize adRequest;

    public BaiduNativeExpressAdView(Context context, String adId, ExpressResponse expressResponse, AdSize adRequest) {
        super();
        this.expressResponse = expressResponse;
        this.context = context;
        this.adId = adId;
        this.adRequest = adRequest;
        // With a null response no listeners are registered, so no show, click or render callbacks
        // can ever reach the base class; renderAd reports the failure instead.
        if (expressResponse != null) {

            //设置信息流事件监听
            expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                @Override
                public void onAdClick() {
                    logMessage("onAdClick");
                    notifyAdClick();
                }

                @Override
                public void onAdExposed() {
                    // Exposure is what the base class counts as a show.
                    logMessage("onAdShow");
                    notifyAdShow();
                }

                @Override
                public void onAdRenderFail(View view, String message, int code) {
                    logMessage("onAdRenderFail view = " + view + "---reason = " + message + "---code = " + code);
                    notifyRenderFail(view, message, code);
                }

                @Override
                public void onAdRenderSuccess(View view, float width, float height) {
                    logMessage("onAdRenderSuccess view = " + view + "---width = " + width + "---height = " + height);
                    // Only the rendered size is forwarded; the rendered view itself is not passed
                    // on.
                    notifyRenderSuccess(width,height);
                }

                @Override
                public void onAdUnionClick() {
                    // Only logged, so it is not counted as a click.
                    logMessage("onAdUnionClick");
                }
            });

            expressResponse.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
                @Override
                public void adDownloadWindowClose() {
                    logMessage("adDownloadWindowClose");
                }

                @Override
                public void adDownloadWindowShow() {
                    logMessage("adDownloadWindowShow");
                }

                @Override
                public void onADPermissionClose() {
                    logMessage("onADPermissionClose");
                }

                @Override
                public void onADPermissionShow() {
                    logMessage("onADPermissionShow");
                }

                @Override
                public void onADPrivacyClick() {
                    logMessage("onADPrivacyClick");
                }
            });

            expressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                /**
                 * 用户点击不喜欢的某个原因后的回调
                 */
                @Override
                public void onDislikeItemClick(String reason) {
                    logMessage("onDislikeItemClick reason = " + reason);
                    notifyDislikeReason(reason);
                    // The callback supplies only a reason string, so the selection is reported
                    // with index -1 alongside the reason.
                    notifyDislikeSelected(-1,reason);
                }

                @Override
                public void onDislikeWindowClose() {
                    logMessage("onDislikeWindowClose");
                }

                @Override
                public void onDislikeWindowShow() {
                    logMessage("onDislikeWindowShow");
                }
            });

        } else {
            logMessage("BDNativeExpressAdView error, nativeResponse is null");
        }
    }



    /**
     * Defaults are returned unchanged when measuring throws: width MATCH_PARENT and height -2.
     */
    private static class MeasureSize {
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = -2;
    }

    /**
     * Keeps the requested width and derives the height from the measured aspect ratio. With width
     * 720 and height 405, the view is measured exactly at 720x405, giving 720*405/720 = 405. When
     * either dimension is not positive, for example width 540 and height 0, the view is measured
     * 1080 wide with height at most 1920. If it measures 1080x608, the height becomes 540*608/1080
     * = 304.
     */
    private MeasureSize measureView(AdSize adRequest, View view) {
        MeasureSize size = new MeasureSize();
        try {
            if (adRequest.width > 0 && adRequest.height > 0) {
                //信息流使用的精确宽高下适配
                view.measure(
                        View.MeasureSpec.makeMeasureSpec(adRequest.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(adRequest.height, View.MeasureSpec.EXACTLY)
                );
                final int measuredWidth = view.getMeasuredWidth();
                final int measuredHeight = view.getMeasuredHeight();
                final int ExactlyWidth = adRequest.width;
                final int ExactlyHeight = (int) (ExactlyWidth * 1.0 * measuredHeight / measuredWidth);
                size = new MeasureSize();
                size.width = ExactlyWidth;
                size.height = ExactlyHeight;
                logMessage("measureAd 1 measureWidth = " + measuredWidth + " measureHeight = " + measuredHeight);
                logMessage("measureAd 1 ExactlyWidth = " + ExactlyWidth + " ExactlyHeight = " + ExactlyHeight);
            } else {
                final int windowMWidth = 1080;
                final int windowMHeight = 1920;
                view.measure(
                        View.MeasureSpec.makeMeasureSpec(windowMWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(windowMHeight, View.MeasureSpec.AT_MOST)
                );
                final int measureWidth = view.getMeasuredWidth();
                final int measureHeight = view.getMeasuredHeight();
                final int ExactlyWidth = adRequest.width;
                final int autoHeight = (int) (ExactlyWidth * 1.0 * measureHeight / measureWidth);
                size = new MeasureSize();
                size.width = ExactlyWidth;
                size.height = autoHeight;
                logMessage("measureAd 2 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                logMessage("measureAd 2 ExactlyWidth = " + ExactlyWidth + " AutoHeight = " + autoHeight);
            }
        } catch (Throwable throwable) {
            // Any Throwable, not only runtime exceptions, is caught, logged and turned into a
            // render failure, and the default size is still returned.
            logMessage("measureAd fail \n" + Log.getStackTraceString(throwable));
            notifyRenderFail(view, "渲染失败", -99999);
        }

        return size;
    }

    private void logMessage(String msg) {
        BDLogger.log("BDNativeExpressAdView", adId, msg);
    }

    @Override
    public ImageMode getImageMode() {
        ImageMode value = ImageMode.IMAGE_MODE_UNKNOWN;
        if (expressResponse != null) {
            int baiduStyleType = expressResponse.getStyleType();
            // Style types other than those listed, and a null response, give IMAGE_MODE_UNKNOWN.
            if (baiduStyleType == 28 || baiduStyleType == 29 || baiduStyleType == 30) {
                value = ImageMode.IMAGE_MODE_LARGE_IMG;
            } else if (baiduStyleType == 33 || baiduStyleType == 34) {
                value = ImageMode.IMAGE_MODE_SMALL_IMG;
            } else if (baiduStyleType == 35 || baiduStyleType == 36) {
                value = ImageMode.IMAGE_MODE_GROUP_IMG;
            } else if (baiduStyleType == 37) {
                value = ImageMode.IMAGE_MODE_VIDEO;
            } else if (baiduStyleType == 41) {
                value = ImageMode.IMAGE_MODE_VIDEO_VERTICAL;
            } else {
                value = ImageMode.IMAGE_MODE_UNKNOWN;
            }
        }
        logMessage("getAdImageMode = " + value);
        return value;
    }

    @Override
    public String getDescription() {
        String description = null;
        if (expressResponse != null) {
            final ExpressAdData adData = expressResponse.getAdData();
            if (adData != null) {
                description = adData.getDesc();
            }
        }
        logMessage("getDescription = " + description);
        // Never returns null: a missing response, missing ad data or null description all become
        // "".
        return description == null ? "" : description;
    }

    @Override
    public double getEcpm() {
        double value = 0;
        if (expressResponse != null) {
            try {
                // The SDK gives eCPM as a string. A non-numeric value leaves 0, and a negative
                // result is clamped to 0 on return, so "-5" gives 0 and "12.5" gives 12.5.
                value = Double.parseDouble(expressResponse.getECPMLevel());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        logMessage("getECPM = " + value);
        return value < 0 ? 0 : value;
    }

    @Override
    public View getExpressAdView() {
        // Returns null when there is no response, so callers must handle a missing view.
        return expressResponse != null ? expressResponse.getExpressAdView() : null;
    }

    @Override
    public InteractionType getInteractionType() {
        InteractionType value = InteractionType.INTERACTION_TYPE_UNKNOWN;
        if (expressResponse != null) {
            int interactionType = expressResponse.getAdActionType();
            // Action type 1 maps to landing page, 2 to download, and any other value to unknown.
            if (interactionType == 1) {
                value = InteractionType.INTERACTION_TYPE_LANDING_PAGE;
            } else if (interactionType == 2) {
                value = InteractionType.INTERACTION_TYPE_DOWNLOAD;
            } else {
                value = InteractionType.INTERACTION_TYPE_UNKNOWN;
            }
        }
        logMessage("getInteractionType = " + value);
        return value;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getTitle() {
        String title = null;
        if (expressResponse != null) {
            final ExpressAdData adData = expressResponse.getAdData();
            if (adData != null) {
                title = adData.getTitle();
            }
        }
        logMessage("getTitle = " + title);
        // Same fallback as getDescription: null becomes "".
        return title == null ? "" : title;
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        if (expressResponse != null) {
            ready = expressResponse.isAdAvailable();
        }
        logMessage("isReady = " + ready);
        return ready;
    }

    @Override
    public boolean isBidSupported() {
        // Always true, so this ad always takes part in bidding and receives receiveBidResult.
        return true;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int lossReason, Map<String, Object> extra) {
        logMessage("receiveBidResult = " + win);
        if (expressResponse != null) {
            if (win) {
                // The winning price sent back is the auction's, passed through
                // BidUtil.getBidFloor and turned into a string.
                expressResponse.biddingSuccess(String.valueOf(BidUtil.getBidFloor(adId, winnerPrice)));
            } else {
                // Losses pass the framework's loss reason through BidUtil.getBidFailReason.
                expressResponse.biddingFail(BidUtil.getBidFailReason(lossReason));
            }
        } else {
            // With no response, the bid result is only logged and nothing is reported.
            logMessage("receiveBidResultInUIThread BDNativeExpressAdView is null");
        }
    }

    @Override
    protected void renderAd() {
        logMessage("renderInUIThread");
        if (expressResponse != null) {
            // Asynchronous; success or failure arrives later through onAdRenderSuccess or
            // onAdRenderFail registered in the constructor.
            expressResponse.render();
        } else {
            // Reports the failure immediately with no view and code -99999.
            notifyRenderFail(null, "渲染失败", -99999);
        }
    }
}
