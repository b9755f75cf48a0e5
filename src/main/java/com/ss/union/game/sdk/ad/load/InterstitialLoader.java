/*
 * Loads an interstitial by fetching ad config under the "interstitialfull" key. A returned AdInfo
 * is wrapped with the original request in an InterstitialShower and reported as loaded. An error's
 * code and message are forwarded unchanged as a load failure.
 */
package com.ss.union.game.sdk.ad.load;

import com.ss.union.game.sdk.ad.diy.config.DiyAdConfig;
import com.ss.union.game.sdk.ad.show2.InterstitialShower;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.model.InterstitialAdRequest;

public class InterstitialLoader extends AbsLoader {

    public InterstitialLoader(InterstitialAdRequest request) {
        super(request);
    }

    @Override
    protected void doLoad(final InterstitialAdRequest request) {
        DiyAdConfig.fetchConfig("interstitialfull", new DiyAdConfig.LoadCallback() {
            @Override
            public void onLoaded(AdInfo ad) {
                // Whatever thread this callback arrives on, notifyLoadSuccess moves delivery to
                // the main thread.
                notifyLoadSuccess(
                        new InterstitialShower(
                                request,
                                ad));
            }

            @Override
            public void onError(int code, String msg) {
                notifyLoadFail(code, msg);
            }
        });
    }
}
