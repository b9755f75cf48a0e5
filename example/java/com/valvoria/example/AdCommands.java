/*
 * Mediation ads: `ad <reward|interstitial|fullscreen|banner|splash|native> [placement]` loads the
 * placement (by default the app's ad unit of that format, from the mediation config it ships in
 * lg_ad_sdk_config; an id the config lacks fails) through AdMediationManager, shows it (a
 * banner at x=0, y=100 on the activity, a native ad in a container on screen, a splash in its own
 * window until its countdown ends) and prints every callback. `adcoupon <n>` gives the player n
 * ad-free coupons at the backend stand-in, so that the next reward video is skipped with one.
 * `adprivacy [personal on|off] [block on|off] [location on|off]` sets the privacy switches and
 * prints what the service reads back. All run on the mediation SDK that the SDK's start brought up.
 */
package com.valvoria.example;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.ad.ad_mediation.AdMediationManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.coupon.net.CouponManager;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;
import com.valvoria.server.CouponRoutes;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own. Each command builds its DTOs and callbacks per call, and every
 * callback prints through the session the command was called with.
 */
public class AdCommands {
    /**
     * The three puts come before StartCommands.afterStart, which receives exactly the names just
     * put, so a new command must be put before that call and named in it.
     */
    public static void register(Map<String, Launcher.Command> m) {
        m.put("ad", (s, a) -> {
            // With no arguments, only the usage line is printed and nothing loads or idles.
            if (a.length < 1) {
                s.out("usage: ad <reward|interstitial|fullscreen|banner|splash|native> [placement]");
                return;
            }
            // An explicit placement wins. Otherwise unit() is asked for the first configured unit
            // of that format, and it may throw on a bad config or return "" when nothing matches,
            // in which case the load still runs with an empty codeID.
            String codeId = a.length > 1 ? a[1] : unit(a[0]);
            s.out("ad: load " + a[0] + " " + codeId);
            load(s, a[0], codeId);
            // The load and show answer through callbacks, so the command idles to let them print.
            // A splash gets 3500 ms because its countdown runs in its own window; every other
            // kind, including an unknown one, gets 500 ms.
            s.idle(a[0].equals("splash") ? 3500 : 500);
        });
        m.put("adcoupon", (s, a) -> {
            // Sets the coupon count the backend will report. No argument means 1, and a non-number
            // throws NumberFormatException before the count changes.
            CouponRoutes.coupons = a.length > 0 ? Integer.parseInt(a[0]) : 1;
            // checkCoupon starts the client's fetch. The loop then polls CouponManager.couponCount
            // every 100 ms, at most 50 times (about 5 s), and the line below prints whatever count
            // the client has even if it never matched.
            CouponManager.checkCoupon();
            for (int i = 0; i < 50 && CouponManager.couponCount != CouponRoutes.coupons; i++) {
                s.idle(100);
            }
            s.out("adcoupon: skip enabled " + CouponManager.enableSkipCoupon() + ", coupons " + CouponManager.couponCount);
        });
        m.put("adprivacy", (s, a) -> {
            LGMediationAdService service = AdMediationManager.getInstance();
            // Arguments are read as pairs of switch and value, so an odd trailing word is ignored.
            // Any value other than exactly "on" counts as off: `adprivacy personal yes` turns
            // personal ads off.
            for (int i = 0; i + 1 < a.length; i += 2) {
                boolean on = "on".equals(a[i + 1]);
                // An unknown switch name is skipped silently; no message is printed for it.
                if (a[i].equals("personal")) {
                    service.configPersonalAdsSwitchIsOn(on);
                } else if (a[i].equals("block")) {
                    service.blockPersonalizedAds(on);
                } else if (a[i].equals("location")) {
                    service.setLocationPermissionSwitch(on);
                }
            }
            // Printed only after every pair has been applied, so it shows what the service reports
            // back after all the changes.
            s.out("adprivacy: personalized " + service.personalizedAdsStatus() + ", location " + service.getLocationPermissionSwitch()
                    + ", user group " + service.getUserValueGroup() + ", SDK " + service.getSDKVersion());
        });
        StartCommands.afterStart(m, "ad", "adcoupon", "adprivacy");
    }

    /** The app's first ad unit whose format begins with the kind, from the config it ships. */
    static String unit(String kind) throws Exception {
        JSONObject units = new JSONObject(ResourceUtils.getStringWithDefault("lg_ad_sdk_config", "{}")).getJSONObject("ad_units");
        for (Iterator<String> ids = units.keys(); ids.hasNext(); ) {
            String id = ids.next();
            // The unit's format is lower-cased but the kind is not, so only a lower-case kind can
            // match. Which matching unit comes first follows the JSONObject's key order.
            if (units.getString(id).toLowerCase().startsWith(kind)) {
                return id;
            }
        }
        return "";
    }

    /**
     * Each branch loads with a printing listener. On the format's loaded or cached callback, it
     * takes the ad from args[0], attaches a printing interaction callback, and only then shows the
     * ad, so events raised by the show reach the printer.
     */
    private static void load(final LauncherSession s, String kind, String codeId) {
        final android.app.Activity activity = s.activity();
        LGMediationAdService service = AdMediationManager.getInstance();
        switch (kind) {
            case "reward":
                // The reward DTO carries 10 gold, set by dto(); the other formats get only context
                // and codeID.
                service.loadRewardAd(activity, dto(new LGMediationAdRewardVideoAdDTO(), s, codeId), printer(LGMediationAdService.MediationRewardVideoAdListener.class, s, (name, args) -> {
                    if (name.equals("onRewardVideoCached")) {
                        LGMediationAdRewardVideoAd ad = (LGMediationAdRewardVideoAd) args[0];
                        ad.setInteractionCallback(printer(LGMediationAdRewardVideoAd.InteractionCallback.class, s, null));
                        ad.showRewardAd(activity);
                    }
                }));
                break;
            case "interstitial":
                service.loadInterstitialFullAd(activity, dto(new LGMediationAdInterstitialFullAdDTO(), s, codeId), printer(LGMediationAdService.MediationInterstitialFullAdListener.class, s, (name, args) -> {
                    if (name.equals("onInterstitialFullCached")) {
                        LGMediationAdInterstitialFullAd ad = (LGMediationAdInterstitialFullAd) args[0];
                        ad.setInteractionCallback(printer(LGMediationAdInterstitialFullAd.InteractionCallback.class, s, null));
                        ad.showInterstitialFullAd(activity);
                    }
                }));
                break;
            case "fullscreen":
                service.loadFullScreenVideoAd(activity, dto(new LGMediationAdFullScreenVideoAdDTO(), s, codeId), printer(LGMediationAdService.MediationFullScreenVideoAdListener.class, s, (name, args) -> {
                    if (name.equals("onFullVideoCached")) {
                        LGMediationAdFullScreenVideoAd ad = (LGMediationAdFullScreenVideoAd) args[0];
                        ad.setInteractionCallback(printer(LGMediationAdFullScreenVideoAd.InteractionCallback.class, s, null));
                        ad.showFullScreenVideoAd(activity);
                    }
                }));
                break;
            case "banner":
                // Asks for a 300×75 image. Once loaded, the banner is shown at x=0, y=100 on the
                // activity rather than inside a container.
                LGMediationAdNativeBannerAdDTO banner = dto(new LGMediationAdNativeBannerAdDTO(), s, codeId);
                banner.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(300, 75);
                service.loadBannerAd(activity, banner, printer(LGMediationAdService.MediationBannerAdListener.class, s, (name, args) -> {
                    if (name.equals("onBannerAdLoad")) {
                        LGMediationAdBannerAd ad = (LGMediationAdBannerAd) args[0];
                        ad.setInteractionCallback(printer(LGMediationAdBannerAd.InteractionCallback.class, s, null));
                        ad.show(activity, 0, 100);
                    }
                }));
                break;
            case "splash":
                service.loadSplashAd(activity, dto(new LGMediationAdSplashAdDTO(), s, codeId), printer(LGMediationAdService.MediationSplashAdListener.class, s, (name, args) -> {
                    if (name.equals("onSplashAdLoad")) {
                        LGMediationAdSplashAd ad = (LGMediationAdSplashAd) args[0];
                        ad.setInteractionCallback(printer(LGMediationAdSplashAd.InteractionCallback.class, s, null));
                        ad.showSplashAd(activity);
                    }
                }));
                break;
            case "native":
                service.loadNativeAd(activity, dto(new LGMediationAdNativeAdDTO(), s, codeId), printer(LGMediationAdService.MediationNativeAdListener.class, s, (name, args) -> {
                    if (name.equals("onNativeAdLoad")) {
                        // The listener passes a list, and only its first ad is rendered and shown.
                        LGMediationAdNativeAd ad = ((List<LGMediationAdNativeAd>) args[0]).get(0);
                        ad.setNativeCallback(printer(LGMediationAdNativeAd.NativeCallback.class, s, null));
                        // render is called before the container exists. Each native load adds
                        // another full-width, 300 px tall FrameLayout to the content view, and
                        // nothing here removes it.
                        ad.render();
                        FrameLayout container = new FrameLayout(activity);
                        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                        ad.showNativeAd(container);
                    }
                }));
                break;
            // An unknown kind prints this message and loads nothing, but the caller still idles
            // afterwards.
            default:
                s.out("ad: unknown kind " + kind);
        }
    }

    /**
     * Fills the fields shared by every format from the session's activity and the placement, and
     * adds the 10 gold reward only to reward video DTOs. It returns the object it was given, so it
     * can be nested directly in the load calls.
     */
    static <T extends LGMediationAdBaseConfigAdDTO> T dto(T dto, LauncherSession s, String codeId) {
        dto.context = s.activity();
        dto.codeID = codeId;
        if (dto instanceof LGMediationAdRewardVideoAdDTO) {
            ((LGMediationAdRewardVideoAdDTO) dto).rewardName = "gold";
            ((LGMediationAdRewardVideoAdDTO) dto).rewardAmount = 10;
        }
        return dto;
    }

    /**
     * Shorthand for the "ad: " prefix. BiddingCommands uses the four-argument form with "bid: ".
     */
    static <T> T printer(Class<T> type, LauncherSession s, java.util.function.BiConsumer<String, Object[]> onCall) {
        return printer(type, "ad: ", s, onCall);
    }

    /** A callback of the given type that prints each call after the prefix; onCall may act on it too. */
    @SuppressWarnings("unchecked")
    static <T> T printer(Class<T> type, String prefix, LauncherSession s, java.util.function.BiConsumer<String, Object[]> onCall) {
        // A dynamic proxy can only implement interfaces, so type must be an interface;
        // Proxy.newProxyInstance throws IllegalArgumentException for a class.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // Proxies route only equals, hashCode and toString from Object. They are answered here
            // and never printed or passed to onCall: equals is identity, hashCode is always 0, and
            // toString is the interface's simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
            }
            // args is null for a method without parameters, so only prefix and name print. With
            // arguments, prefix "ad: " and a call foo(1, "x") print "ad: foo [1, x]".
            s.out(prefix + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            if (onCall != null) {
                // onCall receives the same array, which can be null, after the line has printed.
                // The handlers in load read args only on their loaded callbacks.
                onCall.accept(method.getName(), args);
            }
            // Returning null suits void callbacks; a method with a primitive return type would
            // throw NullPointerException when the proxy unboxes it.
            return null;
        });
    }
}
