/*
 * Stand-in for the Kuaishou ad SDK's entry point. init starts it for an app id and key (it fails
 * for an empty id). The load manager answers on the main thread: a placement id is known when it
 * begins with the started app id, and its price (eCPM) is the id's last three digits; other ids,
 * or loads before a start, get onError.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsAdSDK {
    public static final int ERROR_NO_AD = 40003;

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static volatile String startedAppId;
    static volatile Context appContext;
    static boolean personalRecommend = true;

    public static boolean init(Context context, SdkConfig config) {
        if (config == null || config.appId == null || config.appId.isEmpty()) {
            return false;
        }
        appContext = context.getApplicationContext();
        startedAppId = config.appId;
        return true;
    }

    /**
     * Nothing here reads this flag, while the real SDK uses it to turn personalised ads off.
     */
    public static void setPersonalRecommend(boolean on) {
        personalRecommend = on;
    }

    public static KsLoadManager getLoadManager() {
        return LOADER;
    }

    /**
     * The real SDK checks placements against its server config. Here a placement is known only
     * when its decimal id starts with the started app id: app id 512 accepts 5120847 and rejects
     * 6120847. Every failure is reported as 40003.
     */
    private static String check(KsScene scene) {
        if (startedAppId == null) {
            return "sdk not started";
        }
        String id = String.valueOf(scene.posId);
        return id.startsWith(startedAppId) ? null : "unknown placement id " + id;
    }

    private static List<StubKsAd> ads(KsScene scene, int count) {
        List<StubKsAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(count, 1); i++) {
            // The price is not served but taken from the id's last three digits, so 5120847 % 1000
            // gives 847.
            ads.add(new StubKsAd(scene.posId, (int) (scene.posId % 1000)));
        }
        return ads;
    }

    private static final KsLoadManager LOADER = new KsLoadManager() {
        @Override
        public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
            final String error = check(scene);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        listener.onError(ERROR_NO_AD, error);
                    } else {
                        listener.onFeedAdLoad(new ArrayList<KsFeedAd>(ads(scene, scene.adNum)));
                    }
                }
            });
        }

        @Override
        public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
            final String error = check(scene);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        listener.onError(ERROR_NO_AD, error);
                        return;
                    }
                    List<KsFullScreenVideoAd> list = Collections.<KsFullScreenVideoAd>singletonList(ads(scene, 1).get(0));
                    listener.onFullScreenVideoResult(list);
                    listener.onFullScreenVideoAdLoad(list);
                }
            });
        }

        @Override
        public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
            final String error = check(scene);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        listener.onError(ERROR_NO_AD, error);
                        return;
                    }
                    listener.onRequestResult(1);
                    listener.onInterstitialAdLoad(Collections.<KsInterstitialAd>singletonList(ads(scene, 1).get(0)));
                }
            });
        }

        @Override
        public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
            final String error = check(scene);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        listener.onError(ERROR_NO_AD, error);
                        return;
                    }
                    List<KsRewardVideoAd> list = Collections.<KsRewardVideoAd>singletonList(ads(scene, 1).get(0));
                    listener.onRewardVideoResult(list);
                    listener.onRewardVideoAdLoad(list);
                }
            });
        }
    };
}
