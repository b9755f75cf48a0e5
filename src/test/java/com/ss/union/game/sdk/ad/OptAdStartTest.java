/*
 * Runs the opt ad services under Robolectric across an SDK start. First a show before init success
 * must fail with a start-check code. Then the ad component init and the init-success notice must
 * preload the configured reward and interstitial placements, and the reward, interstitial and
 * banner services must each report a show. Listeners are proxy recorders that log each call into
 * shared lists. Every step idles the main looper, because callbacks arrive there through posted
 * work.
 */
package com.ss.union.game.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;
import com.ss.union.game.sdk.ad.preload.AdManager;
import com.ss.union.game.sdk.common.dialog.PagesTestSupport;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptAdStartTest {

    /**
     * Method names of every listener call in arrival order; the test clears it between phases so
     * each assertion sees one phase only.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Integer first arguments, which hold the failure code of a failed show.
     */
    private final List<Integer> codes = new ArrayList<>();

    /**
     * Builds a listener of any interface type whose every call is recorded, so no concrete
     * listener classes are needed.
     */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                // Object methods are answered locally so equality, hashing or printing of the
                // listener never shows up as an event.
                return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? (Object) 0 : "recorder";
            }
            events.add(m.getName());
            if (args != null && args[0] instanceof Integer) {
                codes.add((Integer) args[0]);
            }
            return null;
        }));
    }

    private void idle() {
        // Advances simulated time by 3 seconds, so posts delayed within that window also run, not
        // only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    // The check chain's first failure, then job 4 and jobs 1-3 through LGOptAdManager: the ad start brings mediation up; the SDK's
    // init success preloads the configured placements (opt test hit), and each service shows its
    // ad from the pool.
    @Test
    public void startPreloadsAndServicesShow() throws Exception {
        // A new process: the SDK has not started.
        StartTestSupport.setStatic(SDKInitController.class, "initSucceeded", false);
        Activity activity = PagesTestSupport.startActivity();
        LGAdManager.getMediationAdService().setLocationPermissionSwitch(false);
        // Marks the device as in the opt test and gives one placement per format, plus a 600 by 90
        // size for the banner placement.
        LGOptAdConfigManager.getInstance().parse(new JSONObject().put("opt_ad_config", new JSONObject()
                .put("hit_opt_ad_test", true)
                .put("normal_rit_reward", new JSONArray().put("945000001"))
                .put("normal_rit_interstitial", new JSONArray().put("945000002"))
                .put("normal_rit_banner", new JSONArray().put("945000004"))
                .put("banner_size", new JSONObject().put("945000004", new JSONObject().put("width", 600).put("height", 90)))));
        // The check chain comes first: before the SDK start succeeded, a show fails at once.
        LGOptAdManager.getOptRewardAdService().showRewardAd(new LGOptMediationAdRequestReward(activity, "945000001"),
                recorder(LGOptRewardAdService.OptMediationRewardAdListener.class));
        idle();
        assertEquals("[onRewardAdShowFailed]", events.toString());
        // Accepts either of two failure codes, so the test does not depend on which start check
        // fails first.
        assertTrue(codes.get(0) == -99996 || codes.get(0) == -99995);
        events.clear();
        // The ad step of the SDK's start: LGAdInit with the app's shipped mediation config.
        TTAdComponent.init();
        // The init-success notice triggers the preload of the configured placements; the idle
        // below lets it finish.
        SDKInitController.notifyInitSuccess("1", "app", "channel", "");
        idle();
        assertTrue(LGAdInit.isAdSDkInitFinish());
        // Only the reward and interstitial pools are checked; the banner is loaded by its show
        // below.
        assertTrue(AdManager.getInstance().getRewardAd("945000001").isReady());
        assertTrue(AdManager.getInstance().getInterstitialFullAd("945000002").isReady());

        LGOptAdManager.getOptRewardAdService().showRewardAd(new LGOptMediationAdRequestReward(activity, "945000001"),
                recorder(LGOptRewardAdService.OptMediationRewardAdListener.class));
        idle();
        // contains rather than equals, because other callbacks may arrive around the show.
        assertTrue(events.toString(), events.contains("onRewardAdShow"));
        events.clear();
        LGOptAdManager.getOptInterstitialFullAdService().showInterstitialFullAd(new LGOptMediationAdRequestInterstitialFull(activity, "945000002"),
                recorder(LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener.class));
        idle();
        assertTrue(events.toString(), events.contains("onInterstitialFullShow"));
        events.clear();
        LGOptMediationAdRequestBanner banner = new LGOptMediationAdRequestBanner(activity, "945000004");
        banner.location = 2;
        LGOptAdManager.getOptBannerAdService().showBannerAd(banner, recorder(LGOptBannerAdService.OptMediationBannerAdListener.class));
        idle();
        // Exact match: the banner show must produce onAdShow and nothing else.
        assertEquals("[onAdShow]", events.toString());
        LGOptAdManager.getOptBannerAdService().removeBannerAd("945000004");
        // Idles so the removal posted by the service runs before the test ends.
        idle();
    }
}
