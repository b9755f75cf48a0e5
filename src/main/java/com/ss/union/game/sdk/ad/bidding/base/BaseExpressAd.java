/*
 * Base for one bidding network's native express ad. Callers set a BidAdListener and call render,
 * which posts renderAd to the main thread; they then place the view from getExpressAdView. Several
 * members come in pairs whose defaults call each other, so a subclass must override at least one
 * of each pair. The notify and on methods end in the listener's click, show, close, render and
 * dislike callbacks.
 */
package com.ss.union.game.sdk.ad.bidding.base;

import android.view.View;

import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

/**
 * One native express ad of a bidding network: rendered into a view, then shown by the caller.
 * Hooks and callbacks stand under each name the adapters use; the callbacks end at the listener.
 */
public abstract class BaseExpressAd {

    public enum ImageMode {
        IMAGE_MODE_UNKNOWN, IMAGE_MODE_LARGE_IMG, IMAGE_MODE_SMALL_IMG, IMAGE_MODE_GROUP_IMG,
        IMAGE_MODE_VIDEO, IMAGE_MODE_VIDEO_VERTICAL
    }

    public enum InteractionType {
        INTERACTION_TYPE_UNKNOWN, INTERACTION_TYPE_LANDING_PAGE, INTERACTION_TYPE_DOWNLOAD,
        INTERACTION_TYPE_BROWSER
    }

    /**
     * Until setListener runs, callbacks go to an anonymous BidAdListener that overrides nothing.
     */
    private BidAdListener listener = new BidAdListener() {
    };

    public void setListener(BidAdListener listener) {
        this.listener = listener;
    }

    /** Renders on the main thread; the outcome comes to the listener. */
    public void render() {
        // Posted through CBThreadUtils so rendering happens on the main thread, whatever thread
        // calls render.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                renderAd();
            }
        });
    }

    /**
     * renderAd and renderInUIThread call each other, so a subclass must override one of them.
     */
    protected void renderAd() {
        renderInUIThread();
    }

    protected void renderInUIThread() {
        renderAd();
    }

    /**
     * The same rule holds for the view, eCPM and id pairs below: each default calls its partner.
     */
    public View getExpressAdView() {
        return getFeedView();
    }

    public View getFeedView() {
        return getExpressAdView();
    }

    public double getEcpm() {
        return getECPM();
    }

    public double getECPM() {
        return getEcpm();
    }

    public String getAdId() {
        return getPosId();
    }

    public String getPosId() {
        return getAdId();
    }

    public ImageMode getImageMode() {
        return ImageMode.IMAGE_MODE_UNKNOWN;
    }

    public InteractionType getInteractionType() {
        return InteractionType.INTERACTION_TYPE_UNKNOWN;
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    /**
     * By default the ad is ready and bid-capable, with no click or download support, until a
     * subclass says otherwise.
     */
    public boolean isReady() {
        return true;
    }

    public boolean isBidSupported() {
        return true;
    }

    public boolean isSupportClick() {
        return false;
    }

    public boolean isSupportDownload() {
        return false;
    }

    public void receiveBidResult(boolean win, double price, int lossReason, Map<String, Object> extra) {
    }

    protected void notifyAdClick() {
        listener.onAdClick();
    }

    protected void notifyAdClicked() {
        listener.onAdClick();
    }

    public void onClicked() {
        listener.onAdClick();
    }

    protected void notifyAdShow() {
        listener.onAdShow();
    }

    public void onExposed() {
        listener.onAdShow();
    }

    public void onClosed() {
        listener.onAdClose();
    }

    /**
     * The size goes to the listener together with whatever view getExpressAdView returns at that
     * moment.
     */
    protected void notifyRenderSuccess(float width, float height) {
        listener.onRenderSuccess(getExpressAdView(), width, height);
    }

    public void onRenderSuccess(float width, float height) {
        notifyRenderSuccess(width, height);
    }

    /**
     * The view is dropped, and the arguments reach the listener as code, then message.
     */
    protected void notifyRenderFail(View view, String message, int code) {
        listener.onRenderFail(code, message);
    }

    public void onRenderFailed(View view, String message, int code) {
        notifyRenderFail(view, message, code);
    }

    /**
     * Both dislike notices that carry only a reason end as a plain close; only
     * notifyDislikeSelected passes the reason on, and it drops the index.
     */
    protected void notifyDislikeReason(String reason) {
        listener.onAdClose();
    }

    protected void notifyDislikeClosed(String reason) {
        listener.onAdClose();
    }

    protected void notifyDislikeSelected(int index, String reason) {
        listener.onDislike(reason);
    }
}
