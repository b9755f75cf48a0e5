/*
 * Supplies the reward loading step by asking DiyAdConfig for the "reward" config. A loaded AdInfo
 * is wrapped in a DIYRewardAdShow for the same request and reported as success. An error's code
 * and message are passed through unchanged.
 */
package com.ss.union.game.sdk.ad.diy.load;

import com.ss.union.game.sdk.ad.diy.config.DiyAdConfig;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.model.RewardAdRequest;
import com.ss.union.game.sdk.ad.diy.show.DIYRewardAdShow;

public class RewardLoader extends AbsDIYRewardAdLoad {
    public RewardLoader(RewardAdRequest slot) {
        super(slot);
    }

    @Override
    protected void startLoad(final RewardAdRequest slot) {
        DiyAdConfig.fetchConfig("reward", new DiyAdConfig.LoadCallback() {
            @Override
            public void onLoaded(AdInfo ad) {
                reportLoadSuccess(new DIYRewardAdShow(slot, ad));
            }

            @Override
            public void onError(int code, String msg) {
                reportLoadFail(code, msg);
            }
        });
    }
}
