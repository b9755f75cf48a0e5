/*
 * Public ad entries: `adgroup A|B` sets the opt ad test group that the backend stand-in answers
 * (A hits the test: the start preloads the configured placements and keeps them cached), before
 * `init <codeId>`; `adstate` prints what the SDK's start brought up through LGAdInit (init finish,
 * test hit, group); `optad <reward|interstitial|banner [top|bottom|x,y|view]> [ritId]` shows
 * through LGOptAdManager's services (no ritId: the configured one, then the DIY ad);
 * `optbanner remove <ritId>` removes a banner; `mad <reward|interstitial|banner> [codeId]` loads
 * and shows through LGAdManager.getMediationAdService() (by default on the app's unit of that
 * format), which takes the opt path when the A/B test is hit. Every callback is printed.
 */
package com.valvoria.example;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.ad.LGAdInit;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.LGOptAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.valvoria.server.CoreRoutes;

import java.util.Map;

public class OptAdCommands {

    public static void register(Map<String, Launcher.Command> m) {
        m.put("adgroup", (s, a) -> {
            // With no argument the group is cleared to null, which the line below reports as "by
            // app id". Any word is stored as given: it is not checked against A or B.
            CoreRoutes.optAdGroup = a.length > 0 ? a[0] : null;
            s.out("adgroup: the backend answers group " + (CoreRoutes.optAdGroup == null ? "by app id" : CoreRoutes.optAdGroup));
        });
        m.put("adstate", (s, a) -> {
            s.out("adstate: init finish " + LGAdInit.isAdSDkInitFinish() + ", opt test hit "
                    + LGOptAdConfigManager.getInstance().isHitOptAdTest() + ", group " + LGOptAdConfigManager.getInstance().getABTestGroup());
        });
        m.put("optad", (s, a) -> {
            if (a.length < 1) {
                s.out("usage: optad <reward|interstitial|banner [top|bottom|x,y|view]> [ritId]");
                return;
            }
            // This is always the game's activity, not topActivity(), so ads are requested over the
            // game's screen even while another started activity is on top.
            Activity activity = s.activity();
            boolean banner = a[0].equals("banner");
            // For a banner the second word is the placement and the ritId moves to the third. For
            // example, "optad banner top 901" gives where=top and ritId=901, and "optad reward
            // 901" gives ritId=901 from index 1. A banner with no placement defaults to bottom.
            String where = banner && a.length > 1 ? a[1] : "bottom";
            int ritArg = banner ? 2 : 1;
            // A missing ritId stays null and is handed to the request as is.
            String ritId = a.length > ritArg ? a[ritArg] : null;
            // Any first word other than reward or interstitial falls to the banner branch, so
            // "optad foo" asks for a banner.
            if (a[0].equals("reward")) {
                LGOptAdManager.getOptRewardAdService().showRewardAd(new LGOptMediationAdRequestReward(activity, ritId),
                        AdCommands.printer(LGOptRewardAdService.OptMediationRewardAdListener.class, s, null));
            } else if (a[0].equals("interstitial")) {
                LGOptAdManager.getOptInterstitialFullAdService().showInterstitialFullAd(new LGOptMediationAdRequestInterstitialFull(activity, ritId),
                        AdCommands.printer(LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener.class, s, null));
            } else {
                LGOptMediationAdRequestBanner request = new LGOptMediationAdRequestBanner(activity, ritId);
                // The word "top" maps to location 1 and "bottom" to location 2.
                if (where.equals("top")) {
                    request.location = 1;
                } else if (where.equals("bottom")) {
                    request.location = 2;
                } else if (where.equals("view")) {
                    // This adds a container of full width (-1) and 300 pixels high over the
                    // activity's content, and makes it the banner's parent. Each `optad banner
                    // view` adds another container.
                    FrameLayout container = new FrameLayout(activity);
                    activity.addContentView(container, new FrameLayout.LayoutParams(-1, 300));
                    request.mBannerParent = container;
                } else {
                    // Any other word is read as x,y: "120,40" sets x=120 and y=40. A word without
                    // a comma, or one that is not numeric, throws here, and the session prints the
                    // command as failed.
                    String[] xy = where.split(",");
                    request.x = Integer.parseInt(xy[0]);
                    request.y = Integer.parseInt(xy[1]);
                }
                LGOptAdManager.getOptBannerAdService().showBannerAd(request,
                        AdCommands.printer(LGOptBannerAdService.OptMediationBannerAdListener.class, s, null));
            }
            // This waits 1.5 s of clock time in 100 ms steps, so load and show callbacks land and
            // any activity the ad starts is run before the next command.
            s.idle(1500);
        });
        m.put("optbanner", (s, a) -> {
            if (a.length < 2 || !a[0].equals("remove")) {
                s.out("usage: optbanner remove <ritId>");
                return;
            }
            // The "removed" line below is printed whether or not a banner with that id was
            // showing.
            LGOptAdManager.getOptBannerAdService().removeBannerAd(a[1]);
            s.idle(300);
            s.out("optbanner: removed " + a[1]);
        });
        m.put("mad", (s, a) -> {
            if (a.length < 1) {
                s.out("usage: mad <reward|interstitial|banner> [codeId]");
                return;
            }
            final Activity activity = s.activity();
            // With no codeId given, the app's unit for the format word is looked up through
            // AdCommands.unit.
            String codeId = a.length > 1 ? a[1] : AdCommands.unit(a[0]);
            LGMediationAdService service = LGAdManager.getMediationAdService();
            if (a[0].equals("reward")) {
                // The hook waits for onRewardVideoCached and takes the ad from its first argument.
                // It attaches a printing interaction callback before showing, so the show's own
                // events are printed too.
                service.loadRewardAd(activity, AdCommands.dto(new LGMediationAdRewardVideoAdDTO(), s, codeId), AdCommands.printer(LGMediationAdService.MediationRewardVideoAdListener.class, s, (name, args) -> {
                    if (name.equals("onRewardVideoCached")) {
                        LGMediationAdRewardVideoAd ad = (LGMediationAdRewardVideoAd) args[0];
                        ad.setInteractionCallback(AdCommands.printer(LGMediationAdRewardVideoAd.InteractionCallback.class, s, null));
                        ad.showRewardAd(activity);
                    }
                }));
            } else if (a[0].equals("interstitial")) {
                service.loadInterstitialFullAd(activity, AdCommands.dto(new LGMediationAdInterstitialFullAdDTO(), s, codeId), AdCommands.printer(LGMediationAdService.MediationInterstitialFullAdListener.class, s, (name, args) -> {
                    if (name.equals("onInterstitialFullCached")) {
                        LGMediationAdInterstitialFullAd ad = (LGMediationAdInterstitialFullAd) args[0];
                        ad.setInteractionCallback(AdCommands.printer(LGMediationAdInterstitialFullAd.InteractionCallback.class, s, null));
                        ad.showInterstitialFullAd(activity);
                    }
                }));
            } else {
                // As in the two branches above, any format word other than reward or interstitial
                // lands here. The banner is shown at 0,100 once onBannerAdLoad arrives.
                service.loadBannerAd(activity, AdCommands.dto(new LGMediationAdNativeBannerAdDTO(), s, codeId), AdCommands.printer(LGMediationAdService.MediationBannerAdListener.class, s, (name, args) -> {
                    if (name.equals("onBannerAdLoad")) {
                        LGMediationAdBannerAd ad = (LGMediationAdBannerAd) args[0];
                        ad.setInteractionCallback(AdCommands.printer(LGMediationAdBannerAd.InteractionCallback.class, s, null));
                        ad.show(activity, 0, 100);
                    }
                }));
            }
            s.idle(1500);
        });
        // Four of the five names go to afterStart; adgroup is not among them.
        StartCommands.afterStart(m, "adstate", "optad", "optbanner", "mad");
    }
}
