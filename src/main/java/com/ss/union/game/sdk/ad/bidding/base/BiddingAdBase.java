/*
 * Base of every bidding-network ad. The manager calls requestAd, then reads getEcpm, calls
 * notifyBidResult once the auction is decided, and calls showBidAd for the winner. The adapter
 * reports back through protected callback methods, and all of them end at the single listener
 * given to requestAd. Load answers pass through a private gate: the listener hears at most one
 * loaded-or-failed answer per request, and a failure after that counts as a video error.
 */
package com.ss.union.game.sdk.ad.bidding.base;

import android.app.Activity;
import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

/**
 * One full-screen or banner ad of a bidding network. The adapters were written against several
 * versions of this class, so each hook and each callback is here under every name they use: an
 * adapter overrides one name of each hook (the others lead to it), and every callback name ends
 * at the listener. A load is answered once, by the first loaded or failed callback.
 */
public abstract class BiddingAdBase {

    /** A reward the network granted; name and amount are the request's. */
    public static class RewardResult {
        /**
         * The network's verdict on the reward; ClientBiddingAd hands this flag, the name and the
         * amount on to the mediation listener.
         */
        public boolean rewardVerify;
        public String rewardName;
        public int rewardAmount;
        public Map<String, Object> extraInfo;
    }

    /**
     * A no-op default, so callbacks an adapter fires before any requestAd reach nothing instead of
     * failing on null.
     */
    private BidAdListener listener = new BidAdListener() {
    };
    private boolean answered;

    /** Starts a load with the network's params; the answer comes to the listener. */
    public void requestAd(Context context, Object params, BidAdListener listener) {
        // Each request replaces the listener and reopens the gate, so a reused ad object can be
        // answered again for its new load.
        this.listener = listener;
        answered = false;
        load(context, params);
    }

    /** Shows the loaded ad on the main thread. */
    public void showBidAd(final Activity activity) {
        // Runs inline when already on the main looper; otherwise it is posted there through
        // AdThreadHelper, so showAd may run after this method returns.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                showAd(activity);
            }
        });
    }

    /** Tells the network the auction's outcome. */
    public void notifyBidResult(boolean win, double price, int lossReason, Map<String, Object> extra) {
        receiveBidResult(win, price, lossReason, extra);
    }

    public abstract boolean isReady();

    /**
     * load and startLoad call each other, so a subclass that overrides neither recurses until the
     * stack overflows; overriding either one breaks the cycle.
     */
    protected void load(Context context, Object params) {
        startLoad(context, params);
    }

    protected void startLoad(Context context, Object params) {
        load(context, params);
    }

    /**
     * Same pairing: getEcpm and getECPM lead to each other, and one of them must return the
     * adapter's price.
     */
    public double getEcpm() {
        return getECPM();
    }

    public double getECPM() {
        return getEcpm();
    }

    /**
     * receiveBidResult and sendBidResult form the same two-way pair for the auction result.
     */
    protected void receiveBidResult(boolean win, double price, int lossReason, Map<String, Object> extra) {
        sendBidResult(win, price, lossReason, extra);
    }

    protected void sendBidResult(boolean win, double price, int lossReason, Map<String, Object> extra) {
        receiveBidResult(win, price, lossReason, extra);
    }

    /**
     * showAd, showInUIThread, showInUiThread and show form a four-step cycle; overriding any one
     * of them ends it.
     */
    protected void showAd(Activity activity) {
        showInUIThread(activity);
    }

    protected void showInUIThread(Activity activity) {
        showInUiThread(activity);
    }

    public void showInUiThread(Activity activity) {
        show(activity);
    }

    protected void show(Activity activity) {
        showAd(activity);
    }

    /**
     * onDestroy and destroy call each other; one of them must be overridden before either is
     * called.
     */
    public void onDestroy() {
        destroy();
    }

    public void destroy() {
        onDestroy();
    }

    /**
     * Lifecycle hooks that do nothing unless an adapter overrides them.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Only the first answer after requestAd reaches the listener; a second success from the
     * network is dropped.
     */
    private void loaded() {
        if (!answered) {
            answered = true;
            listener.onAdLoaded();
        }
    }

    /**
     * A failure before any answer is a load failure; a failure after the load was answered, for
     * example while the video plays, is passed on as onVideoError instead.
     */
    private void failed(int code, String message) {
        if (!answered) {
            answered = true;
            listener.onAdLoadFailed(code, message);
        } else {
            listener.onVideoError();
        }
    }

    protected void onAdLoaded() {
        loaded();
    }

    protected void notifyLoaded() {
        loaded();
    }

    protected void notifyAdLoaded() {
        loaded();
    }

    protected void callLoadSuccess() {
        loaded();
    }

    protected void onAdReceived() {
        loaded();
    }

    /** Cache and request-result events: the ad counts as loaded already. */
    protected void onAdResultLoaded() {
    }

    protected void onVideoCached() {
    }

    protected void notifyVideoCached() {
    }

    protected void callVideoCached() {
    }

    /**
     * Ignored: the listener has no matching event.
     */
    protected void onAdLeftApplication() {
    }

    protected void onAdOpened() {
    }

    protected void onAdFailed(int code, String message) {
        failed(code, message);
    }

    /**
     * For networks that report failure without details: code -1 and a fixed message.
     */
    protected void onAdFailed() {
        failed(-1, "ad failed");
    }

    protected void onAdLoadFailed(int code, String message) {
        failed(code, message);
    }

    protected void notifyLoadFail(int code, String message) {
        failed(code, message);
    }

    protected void notifyLoadError(int code, String message) {
        failed(code, message);
    }

    protected void callLoadFail(int code, String message) {
        failed(code, message);
    }

    /**
     * Show, click, close, completion, skip, error and reward callbacks bypass the gate and go
     * straight to the listener each time they fire.
     */
    protected void onAdShow() {
        listener.onAdShow();
    }

    protected void onAdExposed() {
        listener.onAdShow();
    }

    protected void notifyAdShow() {
        listener.onAdShow();
    }

    protected void callAdShow() {
        listener.onAdShow();
    }

    protected void onAdClick() {
        listener.onAdClick();
    }

    protected void onAdClicked() {
        listener.onAdClick();
    }

    protected void notifyAdClick() {
        listener.onAdClick();
    }

    protected void notifyAdClicked() {
        listener.onAdClick();
    }

    protected void callAdClick() {
        listener.onAdClick();
    }

    protected void onAdClose() {
        listener.onAdClose();
    }

    protected void onAdClosed() {
        listener.onAdClose();
    }

    protected void notifyAdClose() {
        listener.onAdClose();
    }

    protected void notifyAdClosed() {
        listener.onAdClose();
    }

    protected void callAdClose() {
        listener.onAdClose();
    }

    protected void onPlayCompletion() {
        listener.onVideoComplete();
    }

    protected void onAdComplete() {
        listener.onVideoComplete();
    }

    protected void onVideoComplete() {
        listener.onVideoComplete();
    }

    protected void notifyVideoComplete() {
        listener.onVideoComplete();
    }

    protected void callVideoComplete() {
        listener.onVideoComplete();
    }

    protected void onAdSkip() {
        listener.onAdSkip();
    }

    protected void notifySkip() {
        listener.onAdSkip();
    }

    protected void notifySkippedVideo() {
        listener.onAdSkip();
    }

    /**
     * Unlike onAdFailed, this never counts as a load answer, even before the ad has loaded.
     */
    protected void onAdError() {
        listener.onVideoError();
    }

    protected void onVideoError() {
        listener.onVideoError();
    }

    protected void notifyVideoError() {
        listener.onVideoError();
    }

    protected void onReward(RewardResult result) {
        listener.onReward(result);
    }

    protected void notifyRewardVerify(RewardResult result) {
        listener.onReward(result);
    }

    protected void callRewardVerify(RewardResult result) {
        listener.onReward(result);
    }
}
