/*
 * Drives AdMediationManager end to end under Robolectric: every format is loaded with the app's
 * shipped mediation config and shown, and the callback sequences are checked. The tests also cover
 * the privacy switches, a repeated show, an empty or unknown placement, a splash timeout and
 * free-ad coupons spent at a stub server. Each test follows the same path: a load with a recorder
 * listener, an idle, taking the ad object the recorder stored under its callback name, attaching a
 * recorder as interaction callback, then a show and an idle. Logged events are counted in the
 * output captured from setUp.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.ad.AdBuildConfig;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.SplashAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;
import com.ss.union.game.sdk.core.StartTestSupport;
import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.base.coupon.net.CouponManager;
import com.ss.union.game.sdk.core.video.util.AppContext;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.valvoria.server.CouponRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdMediationManagerTest {

    /**
     * Every test works on the same process-wide instance, so each setUp re-inits it.
     */
    private final LGMediationAdService service = AdMediationManager.getInstance();
    /**
     * One entry per callback: the method name followed by its plain arguments, for example
     * "onError -2 ad unit id is empty".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Non-plain callback arguments such as ad objects, keyed by callback name; later calls of the
     * same name overwrite earlier ones.
     */
    private final Map<String, Object> received = new HashMap<>();
    /**
     * Printed output captured from setUp on, searched by count for logged events.
     */
    private StringBuffer out;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppContext must be set before init so the SDK can reach resources and system services.
        AppContext.init(activity.getApplication());
        // The app's own mediation config, with one ad unit for each format.
        AdMediationManager.init("android", "app1", ResourceUtils.getStringWithDefault("lg_ad_sdk_config", null), true, "");
        // has_mission 0 keeps coupons off, so reward shows go to the real ad unless a test calls
        // enableCoupons.
        CrossDiversionConfigManager.getInstance().parse(new JSONObject("{\"cross_diversion_config\":{\"config\":{\"has_mission\":0}}}"));
        idle();
        // Capture starts after init, so counts cover only what the test itself triggers.
        out = StartTestSupport.captureOutput();
    }

    @After
    public void tearDown() {
        // Restores normal output so the next test starts without capture.
        StartTestSupport.stopCapture();
    }

    @Test
    public void rewardVideoShowsWithCallbacksInOrder() {
        LGMediationAdRewardVideoAd ad = loadReward();
        ad.setInteractionCallback(recorder(LGMediationAdRewardVideoAd.InteractionCallback.class));
        ad.showRewardAd(activity);
        idle();
        // "onRewardVerify true 5.0 gold" carries the amount 5 and name "gold" that loadReward set,
        // the amount printed as a float.
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onRewardVideoCached", "onRewardedAdShow",
                "onRewardVerify true 5.0 gold", "onVideoComplete", "onRewardedAdClosed"), calls);
    }

    @Test
    public void interstitialShowsWithCallbacksInOrder() {
        LGMediationAdInterstitialFullAdDTO dto = dto(new LGMediationAdInterstitialFullAdDTO(), "945000002");
        service.loadInterstitialFullAd(activity, dto, recorder(LGMediationAdService.MediationInterstitialFullAdListener.class));
        idle();
        // The recorder stored the ad argument of onInterstitialFullCached under that name, which
        // is how the test gets the ad.
        LGMediationAdInterstitialFullAd ad = (LGMediationAdInterstitialFullAd) received.get("onInterstitialFullCached");
        ad.setInteractionCallback(recorder(LGMediationAdInterstitialFullAd.InteractionCallback.class));
        ad.showInterstitialFullAd(activity);
        idle();
        assertEquals(Arrays.asList("onInterstitialFullAdLoad", "onInterstitialFullCached", "onInterstitialFullShow",
                "onVideoComplete", "onInterstitialFullClosed"), calls);
    }

    @Test
    public void bannerShowsInAViewGroupAndAtAPositionAndIsRemoved() {
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        LGMediationAdBannerAd inGroup = loadBanner();
        inGroup.setInteractionCallback(recorder(LGMediationAdBannerAd.InteractionCallback.class));
        inGroup.show(host);
        idle();
        // A show into a ViewGroup adds exactly one child to it.
        assertEquals(1, host.getChildCount());
        assertEquals(Arrays.asList("onBannerAdLoad", "onAdShow"), calls);

        LGMediationAdBannerAd atPosition = loadBanner();
        atPosition.show(activity, 10, 20);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A show at a position adds its container as the last child of the activity's content
        // view.
        BannerContainerView container = (BannerContainerView) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Margins are the given x 10 and y 20; width and height 300 by 100 come from the expected
        // image size set in loadBanner.
        assertEquals(Arrays.asList(10, 20, 300, 100), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        atPosition.remove();
        inGroup.remove();
        // Each remove detaches its own view: the host is empty and the container is gone from
        // content.
        assertEquals(0, host.getChildCount());
        assertEquals(-1, content.indexOfChild(container));
    }

    @Test
    public void fullScreenVideoShowsWithCallbacksInOrder() {
        service.loadFullScreenVideoAd(activity, dto(new LGMediationAdFullScreenVideoAdDTO(), "945000003"),
                recorder(LGMediationAdService.MediationFullScreenVideoAdListener.class));
        idle();
        LGMediationAdFullScreenVideoAd ad = (LGMediationAdFullScreenVideoAd) received.get("onFullVideoCached");
        ad.setInteractionCallback(recorder(LGMediationAdFullScreenVideoAd.InteractionCallback.class));
        ad.showFullScreenVideoAd(activity);
        idle();
        assertEquals(Arrays.asList("onFullVideoAdLoad", "onFullVideoCached", "onFullVideoAdShow", "onVideoComplete",
                "onFullVideoAdClosed"), calls);
    }

    @Test
    public void splashShowsInItsWindowUntilItsCountdownEnds() {
        service.loadSplashAd(activity, dto(new LGMediationAdSplashAdDTO(), "945000005"), recorder(LGMediationAdService.MediationSplashAdListener.class));
        idle();
        LGMediationAdSplashAd ad = (LGMediationAdSplashAd) received.get("onSplashAdLoad");
        ad.setInteractionCallback(recorder(LGMediationAdSplashAd.InteractionCallback.class));
        int windows = windowCount();
        ad.showSplashAd(activity);
        idle();
        // The splash shows in a window of its own, counted through the window manager's views.
        assertEquals(windows + 1, windowCount());
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow"), calls);
        // Advances 3 seconds of simulated time so the splash countdown can end; plain idle would
        // not run the delayed dismiss.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow", "onAdDismiss"), calls);
        // Dismissal removes the splash window again.
        assertEquals(windows, windowCount());
    }

    @Test
    public void aSplashWithoutAnAdReportsAShowFailure() {
        LGMediationAdSplashAd ad = new SplashAdImpl(null, null);
        ad.setInteractionCallback(recorder(LGMediationAdSplashAd.InteractionCallback.class));
        ad.showSplashAd(activity);
        // No idle before the check: a splash without an ad reports the failure at once, within
        // showSplashAd.
        assertEquals(Arrays.asList("onAdShowFail -1 splash ad is null"), calls);
    }

    @Test
    public void splashTimesOutWithoutConfigAndFailsForAnUnknownPlacement() {
        // An unknown placement under the full config fails right away with code -3.
        service.loadSplashAd(activity, dto(new LGMediationAdSplashAdDTO(), "nope"), recorder(LGMediationAdService.MediationSplashAdListener.class));
        idle();
        // Re-inits with an empty config, so the known placement has no ad unit and its load can
        // only wait.
        AdMediationManager.init("android", "app1", "{}", true, "");
        service.loadSplashAd(activity, dto(new LGMediationAdSplashAdDTO(), "945000005"), recorder(LGMediationAdService.MediationSplashAdListener.class));
        idle();
        // After both loads only the -3 error has arrived, because the second load has not yet
        // failed or loaded.
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("onError -3 "));
        // Running the clock forward by the splash timeout makes the waiting load report onTimeout.
        shadowOf(Looper.getMainLooper()).idleFor(AdMediationManager.SPLASH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        assertEquals("onTimeout", calls.get(1));
    }

    @Test
    public void nativeAdRendersAndShows() {
        service.loadNativeAd(activity, dto(new LGMediationAdNativeAdDTO(), "945000006"), recorder(LGMediationAdService.MediationNativeAdListener.class));
        idle();
        // onNativeAdLoad delivers a list, and the first ad must come wrapped as ThrottledNativeAd.
        LGMediationAdNativeAd ad = ((List<LGMediationAdNativeAd>) received.get("onNativeAdLoad")).get(0);
        assertTrue(ad instanceof ThrottledNativeAd);
        ad.setNativeCallback(recorder(LGMediationAdNativeAd.NativeCallback.class));
        ad.render();
        idle();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        ad.showNativeAd(host);
        idle();
        assertEquals(1, host.getChildCount());
        assertEquals(Arrays.asList("onNativeAdLoad", "onRenderSuccess", "onAdShow"), calls);
    }

    @Test
    public void privacySwitchesAndVersionReadBack() {
        service.configPersonalAdsSwitchIsOn(false);
        // The personal-ads switch reads back as "0" when off and "1" when on.
        assertEquals("0", service.personalizedAdsStatus());
        service.configPersonalAdsSwitchIsOn(true);
        assertEquals("1", service.personalizedAdsStatus());
        service.blockPersonalizedAds(true);
        // Blocking wins over the switch: with the switch on, a block still reads "0".
        assertEquals("0", service.personalizedAdsStatus());
        // Resets the block and the location switch so later tests start with both off.
        service.blockPersonalizedAds(false);
        service.setLocationPermissionSwitch(true);
        assertTrue(service.getLocationPermissionSwitch());
        service.setLocationPermissionSwitch(false);
        assertEquals("core", service.getUserValueGroup());
        assertEquals(AdBuildConfig.MEDIATION_VERSION_NAME, service.getSDKVersion());
    }

    @Test
    public void repeatedShowWithinASecondIsReportedOnTheRepeatEvent() {
        LGMediationAdRewardVideoAd ad = loadReward();
        ad.setInteractionCallback(recorder(LGMediationAdRewardVideoAd.InteractionCallback.class));
        ad.showRewardAd(activity);
        assertEquals(0, count("ohayoo_sdk_ad_repeat_click"));
        // The second show comes before any idle, so it falls within a second of the first and is
        // logged as one repeat click.
        ad.showRewardAd(activity);
        idle();
        assertEquals(1, count("ohayoo_sdk_ad_repeat_click"));
        // Three ad-show action events appear in the output across the two shows.
        assertEquals(3, count("\"ad_action\":\"ohayoo_ad_show\""));
        // The repeated show also fails with -4 on the interaction callback.
        assertTrue(calls.toString(), calls.contains("onRewardedAdShowFail -4 ad already shown"));
    }

    @Test
    public void emptyPlacementFailsThroughOnError() {
        LGMediationAdRewardVideoAdDTO dto = dto(new LGMediationAdRewardVideoAdDTO(), "");
        service.loadRewardAd(activity, dto, recorder(LGMediationAdService.MediationRewardVideoAdListener.class));
        idle();
        // An empty placement is rejected through the load listener's onError with -2, and nothing
        // is loaded.
        assertEquals(Arrays.asList("onError -2 ad unit id is empty"), calls);
    }

    @Test
    public void couponGrantsTheRewardWithoutTheAdAndIsSpentAtTheServer() throws Exception {
        enableCoupons(2);
        LGMediationAdRewardVideoAd ad = loadReward();
        ad.setInteractionCallback(recorder(LGMediationAdRewardVideoAd.InteractionCallback.class));
        ad.showRewardAd(activity);
        // With a coupon the callbacks arrive during showRewardAd itself, without a show callback,
        // and the reward carries amount 1.0 and name "1" rather than the load's 5 gold.
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onRewardVideoCached", "onVideoComplete",
                "onRewardVerify true 1.0 1", "onRewardedAdClosed"), calls);
        assertEquals("已消耗一张免广告券，为你跳过广告", ShadowToast.getTextOfLatestToast());
        // The spend goes to the server off the main thread, so the test polls until the local
        // count drops from 2 to 1.
        StartTestSupport.waitUntil("the coupon", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CouponManager.couponCount == 1;
            }
        });
        // The stub server's count dropped too, so the coupon was spent there.
        assertEquals(1, CouponRoutes.coupons);
        idle();
        // After idling, still five calls: no late show callback follows the coupon path.
        assertEquals(5, calls.size());
    }

    @Test
    public void withNoCouponLeftTheAdShows() throws Exception {
        enableCoupons(0);
        LGMediationAdRewardVideoAd ad = loadReward();
        ad.setInteractionCallback(recorder(LGMediationAdRewardVideoAd.InteractionCallback.class));
        ad.showRewardAd(activity);
        idle();
        // With no coupon the real ad shows, so the third call is onRewardedAdShow after load and
        // cached.
        assertEquals("onRewardedAdShow", calls.get(2));
    }

    @Test
    public void aFailedSpendIsReportedAndTheRewardKept() throws Exception {
        enableCoupons(1);
        // The server holds no coupon while the client counts one, so the spend request must fail.
        CouponRoutes.coupons = 0;
        LGMediationAdRewardVideoAd ad = loadReward();
        ad.setInteractionCallback(recorder(LGMediationAdRewardVideoAd.InteractionCallback.class));
        ad.showRewardAd(activity);
        StartTestSupport.waitUntil("the failed consume request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count("consume_request_fail") == 1;
            }
        });
        // The failed spend keeps the reward already granted and leaves the local count at 1.
        assertTrue(calls.contains("onRewardVerify true 1.0 1"));
        assertEquals(1, CouponManager.couponCount);
    }

    private void enableCoupons(final int count) throws Exception {
        // has_mission 1 switches coupons on for the reward show.
        CrossDiversionConfigManager.getInstance().parse(new JSONObject("{\"cross_diversion_config\":{\"config\":{\"has_mission\":1}}}"));
        CouponRoutes.coupons = count;
        // Resetting to -1 keeps the wait below from passing on a count left over from an earlier
        // test.
        CouponManager.couponCount = -1;
        // Fetches the coupon count from the stub server, which then sets couponCount
        // asynchronously.
        CouponManager.checkCoupon();
        StartTestSupport.waitUntil("the coupon count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CouponManager.couponCount == count;
            }
        });
    }

    private LGMediationAdRewardVideoAd loadReward() {
        LGMediationAdRewardVideoAdDTO dto = dto(new LGMediationAdRewardVideoAdDTO(), "945000001");
        dto.rewardName = "gold";
        dto.rewardAmount = 5;
        service.loadRewardAd(activity, dto, recorder(LGMediationAdService.MediationRewardVideoAdListener.class));
        idle();
        // The loaded ad arrives as an argument of onRewardVideoCached and is taken from received.
        return (LGMediationAdRewardVideoAd) received.get("onRewardVideoCached");
    }

    private LGMediationAdBannerAd loadBanner() {
        LGMediationAdNativeBannerAdDTO dto = dto(new LGMediationAdNativeBannerAdDTO(), "945000004");
        // 300 by 100 becomes the container size that the position test checks.
        dto.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(300, 100);
        service.loadBannerAd(activity, dto, recorder(LGMediationAdService.MediationBannerAdListener.class));
        idle();
        return (LGMediationAdBannerAd) received.get("onBannerAdLoad");
    }

    /**
     * Fills the two fields every load needs: the activity as context and the placement id.
     */
    private <T extends LGMediationAdBaseConfigAdDTO> T dto(T dto, String codeId) {
        dto.context = activity;
        dto.codeID = codeId;
        return dto;
    }

    /** A callback that writes each call, with its plain arguments, to calls; other arguments go to received. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered locally so that equals, hashCode and toString are
                // never recorded as calls.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
            }
            StringBuilder call = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                // null, strings, numbers and booleans go into the call text; null prints as
                // "null".
                if (arg == null || arg instanceof String || arg instanceof Number || arg instanceof Boolean) {
                    call.append(' ').append(arg);
                } else {
                    received.put(method.getName(), arg);
                }
            }
            calls.add(call.toString());
            return null;
        });
    }

    private int count(String text) {
        String printed = out.toString();
        int n = 0;
        // Restarting at i + 1 counts overlapping matches, so "aa" in "aaa" counts 2.
        for (int i = printed.indexOf(text); i >= 0; i = printed.indexOf(text, i + 1)) {
            n++;
        }
        return n;
    }

    private int windowCount() {
        // Views added through the window manager, which a splash show raises by one.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().size();
    }

    private static void idle() {
        // Runs only tasks due now and leaves delayed ones queued, unlike the idleFor calls that
        // move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }}
