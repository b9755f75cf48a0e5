package com.ss.union.game.sdk.core.vapp.callback;

/**
 * Told when the player spends an ad voucher in place of the rewarded video: the game grants the
 * video's reward here.
 */
public interface LGAdVolumeRewardCallBack {
    void onReward();
}
