/*
 * Keeps the started networks and the placement map in static state. init fills that state; handles
 * and load read it, so init must run first, and a later init replaces both. Each load builds a
 * fresh Auction, which makes one Bidder per configured placement whose network started. Each
 * Bidder listens to its network's request, counts its answer into the auction and, if it wins,
 * relays the ad's later events to the ClientBiddingAd handed to the caller. The decision runs
 * once, either when the last bidder answers or when a timer posted through AdThreadHelper fires;
 * loads that arrive later are told they lost.
 */
package com.ss.union.game.sdk.ad.client_bidding;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.GMAdLoadCallback;
import com.bytedance.msdk.api.v2.GMAdSlot;
import com.ss.union.game.sdk.ad.baidu.BDAdNetwork;
import com.ss.union.game.sdk.ad.bidding.base.AbstractExpressAd;
import com.ss.union.game.sdk.ad.bidding.base.AdNetwork;
import com.ss.union.game.sdk.ad.bidding.base.BaseExpressAd;
import com.ss.union.game.sdk.ad.bidding.base.BidAdListener;
import com.ss.union.game.sdk.ad.bidding.base.BiddingAdBase;
import com.ss.union.game.sdk.ad.bidding.constants.BiddingLossReason;
import com.ss.union.game.sdk.ad.bidding.params.AdInitParams;
import com.ss.union.game.sdk.ad.bidding.params.AdSize;
import com.ss.union.game.sdk.ad.bidding.params.BannerAdParams;
import com.ss.union.game.sdk.ad.bidding.params.FullScreenAdParams;
import com.ss.union.game.sdk.ad.bidding.params.InterstitialAdParams;
import com.ss.union.game.sdk.ad.bidding.params.RewardAdParams;
import com.ss.union.game.sdk.ad.ks.KSAdNetwork;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.ylh.YLHAdNetwork;

import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client bidding, from the config's "bidding_conf": "adn_list" names the networks (baidu, ks, gdt),
 * "adn_conf" gives each its app id (and key), and "placements" maps a mediation code id to the
 * networks' placement ids ([{"adn":..., "pos_id":...}]). A load of such a code id asks each started
 * network at once; when all have answered, or after BID_TIMEOUT_MS, the highest eCPM wins, every
 * network that loaded is told its win or loss, and the winner goes to the caller as a mediation
 * ad. A network that did not start makes no ad, and the others still bid.
 */
public class ClientBiddingManager {
    /**
     * After this delay the auction is decided with whatever has loaded; later loads are told they
     * lost with TIME_OUT.
     */
    public static final long BID_TIMEOUT_MS = 3000;

    /**
     * Keyed by the name as written in adn_list and kept in that order, so "gdt" and "ylh" are
     * separate entries even though both create a YLHAdNetwork.
     */
    private static final Map<String, AdNetwork> networks = new LinkedHashMap<>();
    /**
     * An empty object makes handles() false for every code id.
     */
    private static JSONObject placements = new JSONObject();

    /**
     * Both fields are reset first, so an empty config turns client bidding off. If anything
     * throws, placements stays empty and handles() refuses every code id, even though networks
     * started before the error remain in the map.
     */
    public static void init(Context context, String config, boolean allowPersonalAds) {
        networks.clear();
        placements = new JSONObject();
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            JSONArray names = json.optJSONArray("adn_list");
            JSONObject adnConf = json.optJSONObject("adn_conf");
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.optString(i);
                AdNetwork network = create(name);
                // An unknown name, or a name without its own entry in adn_conf, is logged and
                // skipped, so that network never starts.
                JSONObject conf = adnConf == null ? null : adnConf.optJSONObject(name);
                if (network == null || conf == null) {
                    AdLogger.log("ClientBidingAD no network or config for " + name);
                    continue;
                }
                AdInitParams params = new AdInitParams();
                // optString gives "" for a missing key, so a network without app_key is started
                // with an empty key.
                params.appId = conf.optString("app_id");
                params.appKey = conf.optString("app_key");
                params.allowPersonalAds = allowPersonalAds;
                // Both privacy flags follow the single switch passed in.
                params.personalRecommend = allowPersonalAds;
                network.init(context, params);
                // A name listed twice is started again, and the second instance replaces the first
                // in the map.
                networks.put(name, network);
            }
            JSONObject configured = json.optJSONObject("placements");
            if (configured != null) {
                placements = configured;
            }
        } catch (Exception e) {
            AdLogger.log("ClientBidingAD bad config: " + e);
        }
    }

    private static AdNetwork create(String name) {
        if ("baidu".equals(name)) {
            return new BDAdNetwork();
        } else if ("ks".equals(name)) {
            return new KSAdNetwork();
        } else if ("gdt".equals(name) || "ylh".equals(name)) {
            return new YLHAdNetwork();
        }
        return null;
    }

    /** Whether loads of this code id go to the client-side auction. */
    public static boolean handles(String codeId) {
        // Only the key's presence is checked; an entry with no usable placements still routes the
        // load here, where it then fails for lack of bidders.
        return codeId != null && placements.has(codeId);
    }

    public static void load(Activity activity, GMAdSlot slot, GMAdLoadCallback callback) {
        // Nothing is cached: every load runs its own auction.
        new Auction(activity, slot, callback).start();
    }

    private static class Auction {
        private final Activity activity;
        private final GMAdSlot slot;
        private final GMAdLoadCallback callback;
        private final List<Bidder> bidders = new ArrayList<>();
        /**
         * Answers still outstanding. This can dip below zero while start() is still asking
         * networks, because a network may answer inside its request.
         */
        private int pending;
        /**
         * Keeps answered() from deciding before every network has been asked.
         */
        private boolean requesting;
        /**
         * Lets decide() run its body only once, whether it is reached from the last answer or from
         * the timer.
         */
        private boolean decided;
        /**
         * Kept so that a network loading after the decision is told the price it lost to.
         */
        private double winningPrice;

        Auction(Activity activity, GMAdSlot slot, GMAdLoadCallback callback) {
            this.activity = activity;
            this.slot = slot;
            this.callback = callback;
        }

        void start() {
            // A network may answer within its request; the auction is decided only once all are
            // asked.
            requesting = true;
            // adUnitId is the mediation code id; a missing entry yields null and no bidders.
            JSONArray units = placements.optJSONArray(slot.adUnitId);
            for (int i = 0; units != null && i < units.length(); i++) {
                JSONObject unit = units.optJSONObject(i);
                // Entries naming a network that did not start are skipped.
                AdNetwork network = unit == null ? null : networks.get(unit.optString("adn"));
                if (network != null) {
                    Bidder bidder = new Bidder(this, unit.optString("adn"), unit.optString("pos_id"));
                    // A bidder whose request could not be made is left out, so it is neither
                    // counted nor sent results.
                    if (bidder.request(network)) {
                        bidders.add(bidder);
                    }
                }
            }
            requesting = false;
            // Example: two bidders, the first answering inside its request. pending drops to -1
            // (no decision, since requesting is true), then becomes -1 + 2 = 1, so the auction
            // waits for the second.
            pending += bidders.size();
            AdLogger.log("ClientBidingAD " + slot.adUnitId + " asks " + bidders.size() + " networks");
            // With no bidders the caller gets the failure at once and no timer is posted.
            if (pending <= 0) {
                decide();
                return;
            }
            // If every bidder answered earlier, decided is already set and this run does nothing.
            AdThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    decide();
                }
            }, BID_TIMEOUT_MS);
        }

        /**
         * Picks the params class from the slot format; any other format, native included, gets an
         * AdSize. Its width is the screen width in pixels, its height stays 0 and its count comes
         * from the slot. Banner params leave refresh at 0, which turns the banner's own refresh
         * off.
         */
        Object params(String posId) {
            if (GMAdSlot.FORMAT_REWARD.equals(slot.format)) {
                RewardAdParams params = new RewardAdParams();
                params.posId = posId;
                params.rewardName = slot.rewardName;
                params.rewardAmount = (int) slot.rewardAmount;
                return params;
            } else if (GMAdSlot.FORMAT_FULL_SCREEN.equals(slot.format)) {
                FullScreenAdParams params = new FullScreenAdParams();
                params.posId = posId;
                params.rewardName = slot.rewardName;
                params.rewardAmount = (int) slot.rewardAmount;
                return params;
            } else if (GMAdSlot.FORMAT_INTERSTITIAL_FULL.equals(slot.format)) {
                InterstitialAdParams params = new InterstitialAdParams();
                params.posId = posId;
                return params;
            } else if (GMAdSlot.FORMAT_BANNER.equals(slot.format)) {
                BannerAdParams params = new BannerAdParams();
                params.posId = posId;
                return params;
            }
            AdSize size = new AdSize();
            size.posId = posId;
            size.width = activity.getResources().getDisplayMetrics().widthPixels;
            size.adNum = slot.adCount;
            return size;
        }

        void answered() {
            // Decrements first, so the answer that brings pending to zero decides the auction,
            // provided start() has finished asking.
            if (--pending <= 0 && !requesting) {
                decide();
            }
        }

        /**
         * A single pass keeps the highest and second-highest prices among loaded bidders. Example:
         * prices 5, 8, 6 give winner 5, then winner 8 with second 5, then second 6. A tie keeps
         * the earlier bidder as winner, and the later one's equal price becomes second.
         */
        void decide() {
            if (decided) {
                return;
            }
            decided = true;
            Bidder winner = null;
            double second = 0;
            for (Bidder bidder : bidders) {
                if (!bidder.loaded) {
                    continue;
                }
                double price = bidder.ecpm();
                if (winner == null || price > winner.ecpm()) {
                    if (winner != null) {
                        second = winner.ecpm();
                    }
                    winner = bidder;
                } else if (price > second) {
                    second = price;
                }
            }
            if (winner == null) {
                AdLogger.log("ClientBidingAD " + slot.adUnitId + " no network filled");
                // Reached when nobody loaded, whether every bidder failed or the timer fired
                // first.
                callback.onAdLoadFail(new AdError(AdError.ERROR_CODE_UNKNOWN_AD_UNIT_ID, "client bidding: no ad for " + slot.adUnitId));
                return;
            }
            winningPrice = winner.ecpm();
            AdLogger.log("ClientBidingAD " + slot.adUnitId + " won by " + winner.adn + " at " + winningPrice);
            for (Bidder bidder : bidders) {
                if (bidder == winner) {
                    // The winner is told the runner-up's price, or its own when no other loaded
                    // bidder priced above 0.
                    bidder.bidResult(true, second > 0 ? second : winningPrice, 0);
                } else if (bidder.loaded) {
                    // Bidders that failed or have not answered get nothing here; one that loads
                    // later is told TIME_OUT in answer().
                    bidder.bidResult(false, winningPrice, BiddingLossReason.LOW_PRICE.getCode());
                }
            }
            ClientBiddingAd ad = new ClientBiddingAd(slot, winner.adn, winner.ad, winner.expressAd, winningPrice);
            // From now on the winner's event callbacks reach the caller's ad; events before this
            // point are dropped.
            winner.won = ad;
            callback.onAdLoaded(Collections.<GMAd>singletonList(ad));
        }
    }

    /** One network's part in an auction: its load answer, then its ad's events. */
    private static class Bidder extends BidAdListener {
        private final Auction auction;
        final String adn;
        private final String posId;
        /**
         * Set for full-screen, interstitial and banner formats; null for native.
         */
        BiddingAdBase ad;
        /**
         * Native loader; its ads arrive through onExpressAdsLoaded.
         */
        private AbstractExpressAd loader;
        /**
         * The highest-priced ad of a native load, or null.
         */
        BaseExpressAd expressAd;
        /**
         * True only if this bidder loaded before the auction was decided.
         */
        boolean loaded;
        /**
         * Only the first load answer counts; later ones are ignored.
         */
        private boolean answered;
        ClientBiddingAd won;

        Bidder(Auction auction, String adn, String posId) {
            this.auction = auction;
            this.adn = adn;
            this.posId = posId;
        }

        /**
         * Returns false for a format with no branch, when the network creates nothing for the
         * format, or when the request throws a RuntimeException.
         */
        boolean request(AdNetwork network) {
            String format = auction.slot.format;
            if (GMAdSlot.FORMAT_REWARD.equals(format)) {
                ad = network.createRewardAd();
            } else if (GMAdSlot.FORMAT_FULL_SCREEN.equals(format)) {
                ad = network.createFullScreenAd();
            } else if (GMAdSlot.FORMAT_INTERSTITIAL_FULL.equals(format)) {
                ad = network.createInterstitialAd();
            } else if (GMAdSlot.FORMAT_BANNER.equals(format)) {
                ad = network.createBannerAd();
            } else if (GMAdSlot.FORMAT_NATIVE.equals(format)) {
                loader = network.createNativeExpressAd();
            }
            if (ad == null && loader == null) {
                AdLogger.log("ClientBidingAD " + adn + " makes no " + format + " ad now");
                return false;
            }
            try {
                if (ad != null) {
                    // The bidder itself is the listener, so load answers come back through
                    // answer().
                    ad.requestAd(auction.activity, auction.params(posId), this);
                } else {
                    loader.requestAd(auction.activity, auction.params(posId), this);
                }
                return true;
            } catch (RuntimeException e) {
                AdLogger.log("ClientBidingAD " + adn + " load of " + posId + " failed: " + e);
                return false;
            }
        }

        double ecpm() {
            // Called only for loaded bidders, which always have ad set or a chosen expressAd.
            return ad != null ? ad.getEcpm() : expressAd.getEcpm();
        }

        void bidResult(boolean win, double price, int lossReason) {
            if (ad != null) {
                ad.notifyBidResult(win, price, lossReason, null);
            } else {
                // Express ads receive the result through receiveBidResult directly.
                expressAd.receiveBidResult(win, price, lossReason, null);
            }
        }

        /**
         * After the decision, a success is told it lost with TIME_OUT at the winning price and is
         * not counted; a late failure is dropped.
         */
        private void answer(boolean success) {
            if (answered) {
                return;
            }
            answered = true;
            if (auction.decided) {
                if (success) {
                    bidResult(false, auction.winningPrice, BiddingLossReason.TIME_OUT.getCode());
                }
                return;
            }
            loaded = success;
            auction.answered();
        }

        @Override
        public void onAdLoaded() {
            answer(true);
        }

        @Override
        public void onExpressAdsLoaded(List<BaseExpressAd> ads) {
            BaseExpressAd best = null;
            for (BaseExpressAd candidate : ads) {
                // Null entries are skipped and ties keep the earlier ad. An empty list leaves best
                // null, which counts as a failed load.
                if (candidate != null && (best == null || candidate.getEcpm() > best.getEcpm())) {
                    best = candidate;
                }
            }
            expressAd = best;
            answer(best != null);
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
            AdLogger.log("ClientBidingAD " + adn + " " + posId + " failed: " + code + " " + message);
            answer(false);
        }

        /**
         * Only the winner has won set; losing bidders' events go nowhere.
         */
        @Override
        public void onAdShow() {
            if (won != null) {
                won.events.onAdShow();
            }
        }

        @Override
        public void onAdClick() {
            if (won != null) {
                won.events.onAdClick();
            }
        }

        @Override
        public void onReward(BiddingAdBase.RewardResult result) {
            if (won != null) {
                won.events.onReward(result);
            }
        }

        @Override
        public void onVideoComplete() {
            if (won != null) {
                won.events.onVideoComplete();
            }
        }

        @Override
        public void onAdClose() {
            if (won != null) {
                won.events.onAdClose();
            }
        }
    }
}
