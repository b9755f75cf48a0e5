/*
 * Drives ClientBiddingManager end to end under Robolectric. start builds a backend-shaped config
 * for the baidu, ks and gdt networks and starts them. load runs one auction for a code id. The
 * per-format helpers wrap the winner in the matching ad class, attach a recording proxy as its
 * callback, show the ad and return the recorded call names. Loading, rendering and showing finish
 * on other threads and on the main looper, so each step is followed by idle. Each network's
 * auction outcome is read back from ShadowLog under that network's tag.
 */
package com.ss.union.game.sdk.ad.client_bidding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.GMAdLoadCallback;
import com.bytedance.msdk.api.v2.GMAdSlot;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.comm.managers.GDTAdSdk;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.BannerAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.FullScreenVideoAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.InterstitialFullAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.NativeAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.RewardVideoAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.baidu.BDSdkInitializer;
import com.ss.union.game.sdk.ad.bidding.base.BidAdListener;
import com.ss.union.game.sdk.ad.bidding.params.AdSize;
import com.ss.union.game.sdk.ad.ks.KSInitHelper;
import com.ss.union.game.sdk.ad.ks.KsNativeExpressAdView;
import com.ss.union.game.sdk.core.StartTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientBiddingTest {
    /**
     * Column order of PRICES; a network's index plus one is the digit after 700 in its ids (baidu
     * 1, ks 2, gdt 3).
     */
    private static final String[] ADNS = {"baidu", "ks", "gdt"};
    /**
     * Row order of PRICES; a kind's index is the digit after the network digit in a pos_id, and
     * its name is the middle of keys such as bid_full_ks.
     */
    private static final String[] KINDS = {"reward", "full", "interstitial", "native", "banner"};
    /**
     * Price per kind (row) and network (column); 0 means the network gets no placement for that
     * kind, so gdt is the only network with a banner.
     */
    private static final int[][] PRICES = {{350, 420, 380}, {510, 300, 290}, {200, 150, 260}, {330, 240, 310}, {0, 0, 180}};

    private Activity activity;
    /**
     * Content view of the activity; native and banner ads are shown into it, and tapLastChild
     * searches it.
     */
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The networks keep their start in static state; each test starts them afresh.
        StartTestSupport.setStatic(BDSdkInitializer.class, "initSuccess", false);
        StartTestSupport.setStatic(KSInitHelper.class, "initialized", false);
        StartTestSupport.setStatic(Class.forName("com.ss.union.game.sdk.ad.ylh.YLHSdk"), "initSuccess", false);
        StartTestSupport.setStatic(BDAdConfig.class, "startedAppsid", null);
        StartTestSupport.setStatic(KsAdSDK.class, "startedAppId", null);
        StartTestSupport.setStatic(GDTAdSdk.class, "startedAppId", null);
        // Without this, log lines from an earlier test would show up in logs().
        ShadowLog.clear();
    }

    /** A config as the backend gives it: app ids such as 7001..7003, prices in the ids. */
    private void start(String... appIds) throws Exception {
        JSONObject adnConf = new JSONObject();
        JSONObject placements = new JSONObject();
        for (int n = 0; n < ADNS.length; n++) {
            adnConf.put(ADNS[n], new JSONObject().put("app_id", appIds[n]));
            for (int k = 0; k < KINDS.length; k++) {
                if (PRICES[k][n] > 0) {
                    // A pos_id joins 700, the network digit, the kind index and the price: baidu
                    // full (n=0, k=1, 510) gives 70011510, and ks reward (n=1, k=0, 420) gives
                    // 70020420.
                    JSONObject unit = new JSONObject().put("adn", ADNS[n]).put("pos_id", "700" + (n + 1) + k + PRICES[k][n]);
                    // The per-network key holds only this unit, so loading it tests that network
                    // alone, with no competition.
                    placements.put("bid_" + KINDS[k] + "_" + ADNS[n], new JSONArray().put(unit));
                    // optJSONArray is null for the first network that has this kind. put appends
                    // to the array and returns it, so bid_<kind> collects units in ADNS order:
                    // three for bid_full, only gdt's for bid_banner.
                    JSONArray all = placements.optJSONArray("bid_" + KINDS[k]);
                    placements.put("bid_" + KINDS[k], (all == null ? new JSONArray() : all).put(unit));
                }
            }
        }
        JSONObject config = new JSONObject().put("adn_list", new JSONArray(Arrays.asList(ADNS)))
                .put("adn_conf", adnConf).put("placements", placements);
        ClientBiddingManager.init(activity, config.toString(), true);
        // Polls up to 200 times, about two seconds, until baidu and ks both report a successful
        // start; gdt is not waited on. If baidu or ks cannot start, the loop runs to its limit.
        for (int i = 0; i < 200 && !(BDSdkInitializer.hasInitSuccess() && KSInitHelper.hasInitSuccess()); i++) {
            idle(10);
        }
        // Gives callbacks still queued after both flags turn true a further 100 ms.
        idle(100);
    }

    private static void idle(long ms) throws InterruptedException {
        // Works in 10 ms steps, so ms is rounded up to the next multiple of 10 and 0 does nothing.
        // Each step gives background threads real time, then runs what they posted to the main
        // looper.
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A callback that writes each call's name (and a reward's amount) into calls. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, final List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Object methods are answered here and not recorded, so storing or comparing the
                // proxy adds nothing to calls; equals means identity.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
                }
                // The second argument of onRewardVerify shows up as 5.0, matching the slot's
                // rewardAmount of 5.
                calls.add(method.getName().equals("onRewardVerify") ? "onRewardVerify " + args[1] : method.getName());
                // Null is returned for every recorded method, so the interfaces passed in are
                // expected to have void callbacks.
                return null;
            }
        });
    }

    /** Loads a code id through the auction; the winner or null. */
    private GMAd load(String format, String codeId) throws Exception {
        // Filled by onAdLoaded; a failed load leaves it empty, so load returns null.
        final List<GMAd> winner = new ArrayList<>();
        GMAdSlot slot = new GMAdSlot(format, codeId);
        slot.rewardName = "coin";
        slot.rewardAmount = 5;
        ClientBiddingManager.load(activity, slot, new GMAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMAd> ads) {
                winner.addAll(ads);
            }

            @Override
            public void onAdLoadFail(AdError adError) {
            }
        });
        // A fixed 300 ms wait for the auction; a winner delivered later is missed and counts as a
        // failure.
        idle(300);
        return winner.isEmpty() ? null : winner.get(0);
    }

    private List<String> reward(String codeId) throws Exception {
        List<String> calls = new ArrayList<>();
        GMAd winner = load(GMAdSlot.FORMAT_REWARD, codeId);
        if (winner == null) {
            return Arrays.asList("error");
        }
        RewardVideoAdImpl ad = new RewardVideoAdImpl(winner);
        // The winner's price is recorded first, for example load 350.0 for baidu's reward
        // placement.
        calls.add("load " + ad.getPreEcpm());
        ad.setInteractionCallback(recorder(LGMediationAdRewardVideoAd.InteractionCallback.class, calls));
        // The proxy is attached before showing so that the show callbacks are captured; idle(200)
        // then lets the ad reach its close.
        ad.showRewardAd(activity);
        idle(200);
        return calls;
    }

    private List<String> full(String codeId) throws Exception {
        List<String> calls = new ArrayList<>();
        GMAd winner = load(GMAdSlot.FORMAT_FULL_SCREEN, codeId);
        if (winner == null) {
            return Arrays.asList("error");
        }
        FullScreenVideoAdImpl ad = new FullScreenVideoAdImpl(winner);
        calls.add("load " + ad.getPreEcpm());
        ad.setInteractionCallback(recorder(LGMediationAdFullScreenVideoAd.InteractionCallback.class, calls));
        ad.showFullScreenVideoAd(activity);
        idle(200);
        return calls;
    }

    private List<String> interstitial(String codeId) throws Exception {
        List<String> calls = new ArrayList<>();
        GMAd winner = load(GMAdSlot.FORMAT_INTERSTITIAL_FULL, codeId);
        if (winner == null) {
            return Arrays.asList("error");
        }
        InterstitialFullAdImpl ad = new InterstitialFullAdImpl(winner);
        calls.add("load " + ad.getPreEcpm());
        ad.setInteractionCallback(recorder(LGMediationAdInterstitialFullAd.InteractionCallback.class, calls));
        ad.showInterstitialFullAd(activity);
        idle(200);
        return calls;
    }

    /** Loads, renders and shows a native ad in the container, then taps it. */
    private List<String> nativeAd(String codeId) throws Exception {
        List<String> calls = new ArrayList<>();
        GMAd winner = load(GMAdSlot.FORMAT_NATIVE, codeId);
        if (winner == null) {
            return Arrays.asList("error");
        }
        NativeAdImpl ad = new NativeAdImpl(winner);
        calls.add("load " + ad.getPreEcpm());
        ad.setNativeCallback(recorder(LGMediationAdNativeAd.NativeCallback.class, calls));
        // render comes before show because onRenderSuccess is expected first; the 200 ms wait
        // gives it time to arrive.
        ad.render();
        idle(200);
        ad.showNativeAd(container);
        idle(100);
        tapLastChild();
        return calls;
    }

    private List<String> banner(String codeId) throws Exception {
        List<String> calls = new ArrayList<>();
        GMAd winner = load(GMAdSlot.FORMAT_BANNER, codeId);
        if (winner == null) {
            return Arrays.asList("error");
        }
        BannerAdImpl ad = new BannerAdImpl(winner, new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(600, 90));
        calls.add("load " + ad.getPreEcpm());
        ad.setInteractionCallback(recorder(LGMediationAdBannerAd.InteractionCallback.class, calls));
        ad.show(container);
        idle(100);
        tapLastChild();
        return calls;
    }

    private void tapLastChild() throws InterruptedException {
        View view = container;
        // Walks down from container, always taking the last, most recently added child. It stops
        // at a view with a click listener, a view that is not a group, or an empty group. An empty
        // container is itself clicked.
        while (view instanceof android.view.ViewGroup && !view.hasOnClickListeners() && ((android.view.ViewGroup) view).getChildCount() > 0) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            view = group.getChildAt(group.getChildCount() - 1);
        }
        view.performClick();
        // Lets click callbacks posted to the main looper run.
        idle(50);
    }

    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        // Messages come back in logging order; ShadowLog.clear() in setUp and between auctions
        // limits them to the current one.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Each single-network placement is loaded alone: baidu's prices are 350, 510, 200 and 330.
     * Banner is skipped because baidu's banner price is 0.
     */
    @Test
    public void baiduLoadsAndShowsEachKind() throws Exception {
        start("7001", "7002", "7003");
        assertEquals(Arrays.asList("load 350.0", "onRewardedAdShow", "onRewardVerify 5.0", "onVideoComplete", "onRewardedAdClosed"), reward("bid_reward_baidu"));
        assertEquals(Arrays.asList("load 510.0", "onFullVideoAdShow", "onVideoComplete", "onFullVideoAdClosed"), full("bid_full_baidu"));
        assertEquals(Arrays.asList("load 200.0", "onInterstitialFullShow", "onInterstitialFullClosed"), interstitial("bid_interstitial_baidu"));
        assertEquals(Arrays.asList("load 330.0", "onRenderSuccess", "onAdShow", "onAdClick"), nativeAd("bid_native_baidu"));
    }

    /**
     * ks's reward ad plays a second session before closing, so show, verify and complete each
     * appear twice but close only once.
     */
    @Test
    public void ksLoadsAndShowsEachKindWithThePlayAgainSession() throws Exception {
        start("7001", "7002", "7003");
        assertEquals(Arrays.asList("load 420.0", "onRewardedAdShow", "onRewardVerify 5.0", "onVideoComplete",
                "onRewardedAdShow", "onRewardVerify 5.0", "onVideoComplete", "onRewardedAdClosed"), reward("bid_reward_ks"));
        assertEquals(Arrays.asList("load 300.0", "onFullVideoAdShow", "onVideoComplete", "onFullVideoAdClosed"), full("bid_full_ks"));
        assertEquals(Arrays.asList("load 150.0", "onInterstitialFullShow", "onInterstitialFullClosed"), interstitial("bid_interstitial_ks"));
        assertEquals(Arrays.asList("load 240.0", "onRenderSuccess", "onAdShow", "onAdClick"), nativeAd("bid_native_ks"));
    }

    /**
     * gdt is the only network with a banner placement, so this test covers all five kinds.
     */
    @Test
    public void ylhLoadsAndShowsEachKind() throws Exception {
        start("7001", "7002", "7003");
        assertEquals(Arrays.asList("load 180.0", "onAdShow", "onAdClicked", "onAdOpened"), banner("bid_banner_gdt"));
        assertEquals(Arrays.asList("load 260.0", "onInterstitialFullShow", "onInterstitialFullClosed"), interstitial("bid_interstitial_gdt"));
        assertEquals(Arrays.asList("load 290.0", "onFullVideoAdShow", "onVideoComplete", "onFullVideoAdClosed"), full("bid_full_gdt"));
        assertEquals(Arrays.asList("load 380.0", "onRewardedAdShow", "onRewardVerify 5.0", "onVideoComplete", "onRewardedAdClosed"), reward("bid_reward_gdt"));
        assertEquals(Arrays.asList("load 310.0", "onRenderSuccess", "onAdShow", "onAdClick"), nativeAd("bid_native_gdt"));
    }

    /**
     * The shared keys hold all three networks' units, so the highest price wins: 510 over 300 and
     * 290 for full, and 420 over 380 and 350 for reward.
     */
    @Test
    public void highestEcpmWinsAndEachNetworkIsToldItsOutcome() throws Exception {
        start("7001", "7002", "7003");
        assertEquals("load 510.0", full("bid_full").get(0));
        // Baidu won at the second price, KS's; KS lost for a low price (its code 2) and YLH too (its code 1).
        assertEquals(Arrays.asList("70011510 won at 300"), logs("BaiduStub"));
        assertEquals(Arrays.asList("70021300 lost: 2 to 510"), logs("KsStub"));
        assertEquals(Arrays.asList("70031290 lost {lossReason=1}"), logs("GdtStub"));

        // Keeps the first auction's lines out of the second auction's checks.
        ShadowLog.clear();
        assertEquals("load 420.0", reward("bid_reward").get(0));
        // KS bids one below its own price on a win; Baidu's loss reason is its low-price code.
        assertEquals(Arrays.asList("70020420 won at 419"), logs("KsStub"));
        assertEquals(Arrays.asList("70010350 lost: 203"), logs("BaiduStub"));
        // Only gdt's first line is checked, so further lines under its tag do not matter here.
        assertEquals("70030380 lost {lossReason=1}", logs("GdtStub").get(0));
    }

    /**
     * A second init replaces the config with a single placement whose ks unit has the non-numeric
     * pos_id 7002x. The baidu unit 70010350 still loads and wins at 350.
     */
    @Test
    public void aKsPlacementIdThatIsNoNumberFailsAtOnceAndTheOthersStillBid() throws Exception {
        start("7001", "7002", "7003");
        ClientBiddingManager.init(activity, "{\"adn_list\":[\"ks\",\"baidu\"],\"adn_conf\":{\"ks\":{\"app_id\":\"7002\"},"
                + "\"baidu\":{\"app_id\":\"7001\"}},\"placements\":{\"bid_mixed\":[{\"adn\":\"ks\",\"pos_id\":\"7002x\"},"
                + "{\"adn\":\"baidu\",\"pos_id\":\"70010350\"}]}}", true);
        assertEquals("load 350.0", reward("bid_mixed").get(0));
    }

    @Test
    public void aNegativeEcpmCountsAsZeroAndAFeedAdAskedWithNoWidthHasTheWidthItWasMeasuredAt() throws Exception {
        final TextView text = new TextView(activity);
        text.setText("ad");
        // The proxied KsFeedAd returns -5 from getECPM and the TextView from getFeedView; every
        // other method returns null.
        KsFeedAd feedAd = (KsFeedAd) Proxy.newProxyInstance(KsFeedAd.class.getClassLoader(), new Class[]{KsFeedAd.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return method.getName().equals("getECPM") ? -5 : method.getName().equals("getFeedView") ? text : null;
            }
        });
        // An AdSize built with no arguments asks for no width, so the reported width is the one
        // the feed view was measured at.
        KsNativeExpressAdView ad = new KsNativeExpressAdView(activity, "7002_0", feedAd, new AdSize());
        assertEquals(0d, ad.getECPM(), 0d);
        final List<String> calls = new ArrayList<>();
        ad.setListener(new BidAdListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Records the width, and whether the height equals the feed view's own measured
                // height.
                calls.add(width + " " + (height == text.getMeasuredHeight()));
            }
        });
        ad.render();
        idle(50);
        assertEquals(Arrays.asList("1080.0 true"), calls);
    }

    /**
     * With empty app ids, baidu and gdt fail to start, so start waits its full two seconds. Their
     * own placements then give error, while the shared interstitial key is served by ks at 150.
     */
    @Test
    public void aNetworkThatFailedToStartMakesNoAdAndTheOthersServe() throws Exception {
        start("", "7002", "");
        assertEquals(Arrays.asList("error"), interstitial("bid_interstitial_baidu"));
        assertEquals(Arrays.asList("error"), interstitial("bid_interstitial_gdt"));
        assertEquals(Arrays.asList("load 150.0", "onInterstitialFullShow", "onInterstitialFullClosed"), interstitial("bid_interstitial"));
    }
}
